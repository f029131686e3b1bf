// Stand-in for Google Play services' OnCompleteListener (com.google.android.gms.tasks), used with the
// Firebase Remote Config stand-in (no Firebase and no server here): called once a Task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
