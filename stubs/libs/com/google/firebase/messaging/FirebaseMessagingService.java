/* Stand-in for Firebase's FirebaseMessagingService (served only for AndroidX): the push service's client. A message is delivered by calling onMessageReceived, as the platform does. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
