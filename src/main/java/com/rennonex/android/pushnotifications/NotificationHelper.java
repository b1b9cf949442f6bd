/*
 * Turns push content into a system notification. builder assembles the shared text, time, sound
 * and tap intent; the two display methods add a big-text or big-picture style; show posts the
 * result. Every notification uses one fixed id, so a new one replaces the previous one in the
 * tray. builder calls register each time, so the channel exists even if no caller registered it.
 * isAppInBackground and playNotificationSound are separate helpers for callers deciding whether
 * and how to alert.
 */
package com.rennonex.android.pushnotifications;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.rennonex.android.utils.AppUtils2;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Tray notifications of push messages, with or without an image, and their sound.
 */
public class NotificationHelper {
    private static final String logTag = "NotificationHelper";
    private static final String CHANNEL_ID = "push_messages";
    /**
     * One shared id: posting again updates the existing tray entry instead of adding another.
     */
    private static final int NOTIFICATION_ID = 100;

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Makes the channel the tray notifications go to (Android 8 and later need one).
     */
    public static void register(Context context) {
        // Channels exist from API 26. Creating one whose id already exists is allowed, so repeated
        // calls are harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is named after the app's label.
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * True unless a process of this app is in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Skips processes that are not in the foreground or list no packages. A null
                // process list, or no match, gives true.
                if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || process.pkgList == null)
                    continue;
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName()))
                        return false;
                }
            }
        }
        return true;
    }

    public void playNotificationSound() {
        try {
            // Plays the default notification sound directly; any failure is only logged.
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null)
                ringtone.play();
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    public void displayNotification(String title, String message, String timeStamp, Intent intent) {
        // Big-text style lets a long message expand in the tray.
        show(builder(title, message, timeStamp, intent).setStyle(new NotificationCompat.BigTextStyle().bigText(message)));
    }

    /**
     * Shows the image under the text; without a loadable image it shows the text only.
     */
    public void displayImageNotification(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Opens a network stream on the calling thread, so this must not run on the main thread. A
        // null or bad URL, or an undecodable image, ends in the text-only notification.
        Bitmap image = loadBitmap(imageUrl);
        if (image == null) {
            displayNotification(title, message, timeStamp, intent);
            return;
        }
        show(builder(title, message, timeStamp, intent).setLargeIcon(image)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(message)));
    }

    private NotificationCompat.Builder builder(String title, String message, String timeStamp, Intent intent) {
        register(context);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each new intent replace the extras of the
        // earlier one. Android 12 targets require a mutability flag, set here from API 23.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMillis(timeStamp))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
    }

    private void show(NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** The push's "yyyy-MM-dd HH:mm:ss" time, or now. */
    private static long getTimeMillis(String timeStamp) {
        try {
            // Parsed in the device's default time zone; Locale.US keeps the digit parsing fixed.
            // Null or any other format falls back to the current time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private static Bitmap loadBitmap(String imageUrl) {
        // try-with-resources closes the stream whether decoding succeeds or fails.
        try (InputStream input = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            AppUtils2.logException(e);
            return null;
        }
    }
}
