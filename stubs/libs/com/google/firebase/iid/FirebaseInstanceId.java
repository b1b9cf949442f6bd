/* Stand-in for Firebase instance id (firebase-iid is served only for AndroidX): the push service's client. The token is made here, locally, and kept in the app's preferences. */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static final String PREFS = "com.google.firebase.iid";
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** This app's push token; made on first use. */
    public synchronized String getToken() {
        // Never null here; Firebase returns null while the token is not yet generated.
        if (token == null)
            token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    /** Loads the kept token, or makes and keeps a new one; true when it is new. */
    public synchronized boolean loadOrCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        if (token != null)
            return false;
        prefs.edit().putString("token", getToken()).apply();
        return true;
    }
}
