/*
 * Receives push messages and routes them by app state. While the app is in the foreground, a
 * notification payload's body is broadcast locally and a sound plays. A data payload is parsed by
 * Gson into a NotificationItem. That item is either broadcast whole to foreground listeners or, in
 * the background, shown as a tray notification whose tap opens Activity_Splash with the item
 * attached. The two payload checks are independent, so one message carrying both can trigger both
 * paths.
 */
package com.rennonex.android.pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.model.NotificationData;
import com.rennonex.android.model.NotificationItem;
import com.rennonex.android.model.NotificationPayload;
import com.rennonex.android.utils.AppUtils2;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String logTag = "MyFirebaseMessagingService";
    private NotificationHelper notificationHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A null message ends handling here, before getFrom is called on it.
        if (remoteMessage == null)
            return;

        AppUtils2.logDebug(logTag, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            AppUtils2.logDebug(logTag, "Notification Body: " + remoteMessage.getNotification().getBody());
            broadcastPushMessage(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            AppUtils2.logDebug(logTag, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // getData() is a map, so its toString() text is what JSONObject parses. A parse
                // failure is caught below and only logged, which drops the data part.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handlePushJson(json);
            } catch (Exception e) {
                AppUtils2.logDebug(logTag, "Exception: " + e.getMessage());
            }
        }
    }

    private void broadcastPushMessage(String message) {
        // In the background this method does nothing, so no local listener hears the message and
        // no sound plays.
        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            NotificationHelper notificationUtils = new NotificationHelper(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }


    /**
     * Handle push json data
     */
    private void handlePushJson(JSONObject json) {
        AppUtils2.logDebug(logTag, "push json: " + json.toString());

        try {
            if (!TextUtils.isEmpty(json.toString())) {
                Gson gson = new Gson();
                // The TypeToken wraps a plain class, so it resolves to the same type as
                // NotificationItem.class.
                Type type = new TypeToken<NotificationItem>(){}.getType();
                NotificationItem notif = gson.fromJson(json.toString(), type);
                // If parsing yields null or the item has no data, the calls below throw and the
                // outer catch only logs it.
                NotificationData notificationData = notif.getData();

                String title = notificationData.getTitle();
                String message = notificationData.getMessage();
                // isBackground and the payload are only logged; the branch below is chosen by
                // NotificationHelper's check, not by this flag.
                boolean isBackground = notificationData.isBackground();
                String imageUrl = notificationData.getImage();

                String timestamp = notificationData.getTimestamp();
                NotificationPayload payload = notificationData.getPayload();
                AppUtils2.logDebug(logTag, "title: " + title);
                AppUtils2.logDebug(logTag, "message: " + message);
                AppUtils2.logDebug(logTag, "isBackground: " + isBackground);
                AppUtils2.logDebug(logTag, "payload: " + payload);
                AppUtils2.logDebug(logTag, "imageUrl: " + imageUrl);
                AppUtils2.logDebug(logTag, "timestamp: " + timestamp);

                // One bundle serves both branches. putSerializable requires NotificationItem to be
                // Serializable, and receivers read it back under the key object_notification.
                Bundle bundle = new Bundle();
                if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                    // app is in foreground, broadcast the push message
                    Intent pushNotification = new Intent("pushNotification");
                    bundle.putSerializable("object_notification", notif);
                    pushNotification.putExtras(bundle);

                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                    NotificationHelper notificationUtils = new NotificationHelper(getApplicationContext());
                    notificationUtils.playNotificationSound();
                } else {
                    // app is in background, show the notification in notification tray

                    Intent resultIntent = new Intent(getApplicationContext(), Activity_Splash.class);
                    bundle.putSerializable("object_notification", notif);
                    resultIntent.putExtras(bundle);

                    // check for image attachment
                    if (TextUtils.isEmpty(imageUrl)) {
                        showNotification(getApplicationContext(), title, message, timestamp, resultIntent);
                    } else {
                        showImageNotification(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils2.logDebug(logTag, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotification(Context context, String title, String message, String timeStamp, Intent intent) {
        // Each call replaces the shared notificationHelper field with a new helper bound to the
        // given context.
        notificationHelper = new NotificationHelper(context);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK makes the tap
        // replace any existing task with a fresh Activity_Splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.displayNotification(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showImageNotification(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationHelper = new NotificationHelper(context);
        // Same flags as the text-only path, so both notification kinds relaunch Activity_Splash on
        // a cleared task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.displayImageNotification(title, message, timeStamp, intent, imageUrl);
    }


}
