// Stand-in for Firebase Remote Config: there is no Firebase server here. The values are the
// defaults the app sets; a fetch finds nothing new, so activating changes nothing, and its Task
// completes later on the main looper. getString answers the value set for the key, or "" when
// none is set.
package com.google.firebase.remoteconfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (values) {
            values.putAll(defaults);
        }
    }

    /** Nothing new to activate: the task completes, and each listener runs later on the main looper. */
    public Task<Boolean> fetchAndActivate() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Task<Boolean>() {
            @Override
            public Task<Boolean> addOnCompleteListener(Activity activity, final OnCompleteListener<Boolean> listener) {
                final Task<Boolean> task = this;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(task);
                    }
                });
                return this;
            }
        };
    }

    public String getString(String key) {
        synchronized (values) {
            Object value = values.get(key);
            return value == null ? "" : value.toString();
        }
    }
}
