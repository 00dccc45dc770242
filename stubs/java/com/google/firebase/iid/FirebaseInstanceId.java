// Stand-in for the Firebase Instance ID SDK, which no registry serves: the token is a random
// UUID made once per install and kept in the app's own SharedPreferences file "firebase_iid".
// Like the real getInstance() it takes no Context; each call finds the running Application
// through android.app.ActivityThread.currentApplication() (a hidden method, so by reflection).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String PREFS = "firebase_iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The install's token, made on the first call. */
    public synchronized String getToken() {
        SharedPreferences prefs =
                currentApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("no Application is running yet");
            }
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot find the running Application", e);
        }
    }
}
