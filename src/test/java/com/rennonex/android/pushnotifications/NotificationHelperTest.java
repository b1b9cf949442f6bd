/*
 * Checks the notification helper against Robolectric's shadows. One test fixes the app's process
 * importance and reads the background check. The other posts an image notification whose image
 * cannot load and inspects what reached the notification manager.
 */
package com.rennonex.android.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The tray side of a push: foreground test, and the notification that opens the target. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * Robolectric gives each test a fresh application and fresh shadow services, so nothing posted
     * or set here carries into the next test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Replaces the shadow ActivityManager's running processes with a single entry for this
     * package, so the background check sees only the importance given here.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.pkgList = new String[]{app.getPackageName()};
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void appIsInBackgroundUnlessItsProcessIsInTheForeground() {
        // Foreground importance must read as not in the background, and cached importance must
        // read as in the background.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertFalse(NotificationHelper.isAppInBackground(app));
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertTrue(NotificationHelper.isAppInBackground(app));
    }

    @Test
    public void imageNotificationWithoutLoadableImageShowsTheTextThatOpensTheTarget() {
        Intent target = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName());

        // The image URI names a file that does not exist, so the notification is expected to fall
        // back to its title and text.
        new NotificationHelper(app).displayImageNotification("Results", "Term 2 is out", "2026-12-14 10:00:00", target, "file:///no/such/image.png");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index zero is the only notification posted in this test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Results", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Term 2 is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap intent is tied to the target by comparing actions.
        assertEquals(target.getAction(), shadowOf(notification.contentIntent).getSavedIntent().getAction());
    }
}
