/*
 * Supplies a stable device id, ANDROID_ID when present, else a random UUID made once and saved
 * through Preferences.
 */
package com.rennonex.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The id the server knows this device by: ANDROID_ID, or, where the device has none, an id
     * made once and kept in the preferences. Never null, as it goes into every request form.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id))
            return id;
        id = Preferences.getString(context, KEY_DEVICE_ID, "");
        // The stored value is only written when it is empty, so the UUID made on the first call is
        // reused on every later call while ANDROID_ID stays missing.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            Preferences.putString(context, KEY_DEVICE_ID, id);
        }
        return id;
    }
}
