// Stand-in for Google Play services' Task (com.google.android.gms.tasks), as returned by the Firebase
// Remote Config stand-in: Firebase is not served here and has no server to talk to. A Task is a
// finished or pending operation; its completion listeners run on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
