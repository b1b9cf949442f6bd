/*
 * Drives the messaging service's onMessageReceived with one data push and checks both routes it
 * can take. The deliver helper first sets the app's importance on the shadow ActivityManager. It
 * then builds a RemoteMessage whose "data" entry is JSON text with a title, message, timestamp and
 * nested payload. In the foreground the push must come back as a NotificationItem on a local
 * broadcast. In the background it must become a tray notification whose tap intent carries the
 * same item.
 */
package com.rennonex.android.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.model.NotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A data push as the platform delivers it: broadcast to the screens in the foreground, a tray notification in the background. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The process list is replaced on each call, so only this delivery's importance is in effect
     * when the message is handled.
     */
    private void deliver(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{app.getPackageName()};
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        RemoteMessage message = new RemoteMessage.Builder("sender")
                .addData("data", "{\"title\":\"New article\",\"message\":\"Read it\",\"timestamp\":\"2026-12-14 10:00:00\","
                        + "\"payload\":{\"ArticleId\":\"12\",\"MenuId\":\"1\"}}")
                .build();
        // setupService runs the service through its creation lifecycle, then the message is handed
        // straight to onMessageReceived with no real messaging connection.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
    }

    @Test
    public void inTheForegroundThePushIsBroadcastToTheScreens() {
        final List<NotificationItem> received = new ArrayList<>();
        // The receiver is registered before delivery so the broadcast has a listener. The item
        // travels as a Serializable extra under "object_notification".
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add((NotificationItem) intent.getSerializableExtra("object_notification"));
            }
        }, new IntentFilter("pushNotification"));

        deliver(true);
        // LocalBroadcastManager delivers asynchronous broadcasts through the main looper, so the
        // looper is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("12", received.get(0).getData().getPayload().getArticleId());
    }

    @Test
    public void inTheBackgroundTheTrayNotificationOpensTheSplashWithThePush() {
        // A cached process means the push is expected in the tray rather than on a broadcast.
        deliver(false);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New article", notification.extras.getString(Notification.EXTRA_TITLE));
        // This saved intent is the one the tray opens on tap. It must target the splash screen and
        // carry the parsed item, checked here through the payload's MenuId.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity_Splash.class.getName(), opened.getComponent().getClassName());
        NotificationItem item = (NotificationItem) opened.getSerializableExtra("object_notification");
        assertEquals("1", item.getData().getPayload().getMenuId());
    }
}
