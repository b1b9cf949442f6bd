/*
 * Static helpers shared by the screens for logging, user messages, connectivity and small device
 * actions. The only shared state is the static dialog field, which each message or confirm dialog
 * replaces. A callback can dismiss the latest dialog through it, but an earlier dialog is no
 * longer reachable through it.
 */
package com.rennonex.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.rennonex.android.model.Records;

import java.io.File;
import java.util.Map;

import gov.fctubeb.fctubeb.R;
import timber.log.Timber;

/**
 * Logging, messages, dialogs and small device helpers shared by the screens.
 */
public class AppUtils2 {

    /** The dialog last opened by showMessage or showConfirmDialog; callbacks dismiss it. */
    public static AlertDialogHelper dialog;

    public static void logDebug(String tag, String message) {
        // Timber.tag sets the tag for the next log call only.
        Timber.tag(tag).d(message);
    }

    public static void logInfo(String tag, String message) {
        Timber.tag(tag).i(message);
    }

    public static void logException(Throwable e) {
        // Logs at error level with the throwable's stack trace and no explicit tag.
        Timber.e(e);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A message with an OK button that only closes it. */
    public static void showMessage(Context context, String message) {
        // A null callback makes the OK button only close the dialog, since AlertDialogHelper
        // checks for null.
        showMessage(context, message, null);
    }

    /** A message with an OK button, which calls the callback's onPositive. */
    public static void showMessage(Context context, String message, DialogCallback callback) {
        dialog = new AlertDialogHelper(context, callback);
        // The app name is the title of every message and confirm dialog.
        dialog.setTitle(context.getString(R.string.app_name));
        dialog.setMessage(message);
        dialog.setPositiveButton(context.getString(android.R.string.ok));
        dialog.show();
    }

    /** A question with OK and Cancel buttons. */
    public static void showConfirmDialog(Context context, String message, DialogCallback callback) {
        dialog = new AlertDialogHelper(context, callback);
        dialog.setTitle(context.getString(R.string.app_name));
        dialog.setMessage(message);
        dialog.setPositiveButton(context.getString(android.R.string.ok));
        dialog.setNegativeButton(context.getString(android.R.string.cancel));
        dialog.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo is null when there is no default network, so a missing service and
        // no network both yield false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Like isNetworkAvailable, and tells the user when there is no connection. */
    public static boolean checkConnection(Context context) {
        if (isNetworkAvailable(context))
            return true;
        showToast(context, context.getString(R.string.utils_no_connection));
        return false;
    }

    /**
     * Sets the font chosen in the settings (the font file path stored under "setting_font"); the
     * view keeps its font when none is chosen or the file is gone.
     */
    public static void applyFont(Context context, TextView textView) {
        // Read from the application context's "MyVariable" preferences; the value must be a font
        // file path.
        String fontPath = context.getApplicationContext()
                .getSharedPreferences("MyVariable", Context.MODE_PRIVATE).getString("setting_font", null);
        // Checked before createFromFile, so a null view, an empty setting or a removed file leaves
        // the current font in place.
        if (textView == null || TextUtils.isEmpty(fontPath) || !new File(fontPath).isFile())
            return;
        try {
            // createFromFile can throw on an unreadable or malformed font; the error is logged and
            // the view keeps its font.
            textView.setTypeface(Typeface.createFromFile(fontPath));
        } catch (RuntimeException e) {
            logException(e);
        }
    }

    /** java.nio.charset.StandardCharsets exists from API 19 on. */
    public static boolean hasStandardCharsets() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view the decor view's window token is used, so the keyboard can still be
        // hidden.
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null)
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /** Shows the place in a map app, with the label as the marker's name. */
    public static void openMap(Context context, String label, String latitude, String longitude) {
        // For example, label "Office", latitude "9.05" and longitude "7.49" give geo:9.05,7.49?q=
        // followed by the encoded "9.05,7.49(Office)", which map apps show as a pin named Office.
        String position = latitude + "," + longitude;
        Uri uri = Uri.parse("geo:" + position + "?q=" + Uri.encode(position + "(" + label + ")"));
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No installed app handles geo URIs.
            showToast(context, context.getString(R.string.utils_no_app));
        }
    }

    public static boolean isPlayStoreInstalled(Context context) {
        try {
            // Any installed package named com.android.vending counts; NameNotFoundException means
            // it is absent.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Every field of the record as a string under its JSON key. */
    public static Bundle toBundle(Records record) {
        Bundle bundle = new Bundle();
        // Gson turns the record into a JSON object. Only primitive values (strings, numbers,
        // booleans) are kept, each as a string, so a number 5 becomes "5", and nested objects,
        // arrays and JSON nulls are left out.
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(record).getAsJsonObject().entrySet()) {
            if (field.getValue().isJsonPrimitive())
                bundle.putString(field.getKey(), field.getValue().getAsString());
        }
        return bundle;
    }
}
