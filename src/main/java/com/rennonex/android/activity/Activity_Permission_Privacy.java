/*
 * Shows links to the terms, the privacy policy and the permissions page, plus a continue button
 * that requests a fixed set of runtime permissions. Each link opens
 * Activity_Permission_Privacy_Webview with the label as the title and a URL taken from string
 * resources. Continue calls checkPermissions. If nothing is missing it stores the
 * "pref_app_permission" flag and finishes with a granted result; otherwise it requests the missing
 * permissions and onRequestPermissionsResult makes the same decision from the user's answers.
 * Every exit through finishWithResult returns result code 200 with an IS_GRANTED boolean extra.
 */
package com.rennonex.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Permission_Privacy extends Activity implements View.OnClickListener {

    Context context;
    private TextView tocTextView;
    private TextView privacyTextView;
    private TextView permissionTextView;
    private Button continueButton;
    /**
     * The label strings are kept so onClick can pass the clicked link's text as the web view
     * title.
     */
    String tocLabel;
    String privacyLabel;
    String permissionLabel;
    public TextView titleView;
    private ImageView toggleButton;
    private ImageView iconButton;
    private ImageView settingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission_privacy);

        // Any failure while setting up the views is only logged, which can leave the screen partly
        // set up.
        try {
            context = Activity_Permission_Privacy.this;

            toggleButton = (ImageView) this.findViewById(R.id.img_btn_ictoggle);
            iconButton = (ImageView) this.findViewById(R.id.img_btn_icicon);
            settingButton = (ImageView) this.findViewById(R.id.img_btn_icsetting);
            titleView = (TextView) this.findViewById(R.id.txt_title);
            titleView.setVisibility(View.VISIBLE);
            toggleButton.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
            // The header title is cleared, so only the back arrow shows in the header bar.
            titleView.setText("");
            toggleButton.setImageResource(R.drawable.back);
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            tocTextView = (TextView) findViewById(R.id.txt_toc);
            privacyTextView = (TextView) findViewById(R.id.txt_privacypolicy);
            permissionTextView = (TextView) findViewById(R.id.txt_permission);
            continueButton = (Button) findViewById(R.id.btn_continue);

            // Each label is underlined over its full length, from index 0 to its length, so it
            // looks like a link.
            tocLabel = context.getResources().getString(R.string.str_url_toc);
            SpannableString tocText = new SpannableString(tocLabel);
            tocText.setSpan(new UnderlineSpan(), 0, tocLabel.length(), 0);
            tocTextView.setText(tocText);

            privacyLabel = context.getResources().getString(R.string.str_url_privacy);
            SpannableString privacyText = new SpannableString(privacyLabel);
            privacyText.setSpan(new UnderlineSpan(), 0, privacyLabel.length(), 0);
            privacyTextView.setText(privacyText);

            permissionLabel = context.getResources().getString(R.string.str_url_permission);
            SpannableString permissionText = new SpannableString(permissionLabel);
            permissionText.setSpan(new UnderlineSpan(), 0, permissionLabel.length(), 0);
            permissionTextView.setText(permissionText);

            tocTextView.setOnClickListener(this);
            privacyTextView.setOnClickListener(this);
            permissionTextView.setOnClickListener(this);
            continueButton.setOnClickListener(this);
        } catch (Exception e) {
            AppUtils2.logException(e);
        }

    }

    @Override
    public void onClick(View v) {

        String url = "";
        String title = "";

        // The three link cases set a URL, while the continue case leaves url empty, so the check
        // below opens the web view only for links.
        switch (v.getId()) {
            case R.id.txt_toc:
                url = context.getResources().getString(R.string.str_url_toc_link);
                title = tocLabel;
                break;

            case R.id.txt_privacypolicy:
                url = context.getResources().getString(R.string.str_url_privacy_link);
                title = privacyLabel;
                break;

            case R.id.txt_permission:
                url = context.getResources().getString(R.string.str_url_permission_link);
                title = permissionLabel;
                break;
            case R.id.btn_continue:
                // Stores the flag and finishes only when checkPermissions returns true; on false a
                // system request is pending and its answer arrives in onRequestPermissionsResult.
                if (checkPermissions()) {
                    Preferences.putBoolean(this, "pref_app_permission", true);
                    finishWithResult(true);
                }

                break;
        }

        if (!TextUtils.isEmpty(url)) {
            openWebView(url, title);
        }

    }

    /**
     * Passes the title and URL as the "Title" and "url" extras; this screen stays open underneath
     * the web view.
     */
    private void openWebView(String url, String title) {

        Intent intent = new Intent(this, Activity_Permission_Privacy_Webview.class);
        intent.putExtra("Title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    /**
     * Returns true when nothing needs asking: below API 23 permissions are granted at install, so
     * the check is skipped. result is never set to false.
     */
    private boolean checkPermissions() {
        String TAG = "Permission";
        boolean result = true;
        AppUtils2.logDebug(TAG, "Version :" + Build.VERSION.SDK_INT);
        AppUtils2.logDebug(TAG, "Version :" + Build.VERSION.SDK_INT);
        AppUtils2.logDebug(TAG, "Version :" + Build.VERSION.SDK_INT);
        AppUtils2.logDebug(TAG, "Version :" + Build.VERSION.SDK_INT);
        AppUtils2.logDebug(TAG, "Version :" + Build.VERSION.SDK_INT);
        AppUtils2.logDebug(TAG, "Version :" + Build.VERSION.SDK_INT);

        // From API 23 each of the seven permissions is checked one by one, and only the missing
        // ones are collected.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<String>();

            if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (!(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

            if (!(checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED))
                permissionsNeeded.add(Manifest.permission.CALL_PHONE);

            if (!(checkSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED))
                permissionsNeeded.add(Manifest.permission.VIBRATE);

            if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))
                permissionsNeeded.add(Manifest.permission.CAMERA);

            // All missing permissions go in one request with code 2221, which
            // onRequestPermissionsResult matches; returning false tells onClick not to finish yet.
            if (!permissionsNeeded.isEmpty()) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 2221);
                return false;
            }

        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2221 is handled; any other code is ignored.
        switch (requestCode) {
            case 2221:
                // A single denial fails the whole set. An empty grantResults array, which the
                // platform gives when the request is interrupted, counts as not granted.
                boolean allGranted = grantResults.length > 0;

                for (int permissionResult : grantResults) {
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                // Granted sets the same preference as the continue path; denial finishes with
                // IS_GRANTED false.
                if (allGranted) {
                    Preferences.putBoolean(Activity_Permission_Privacy.this, "pref_app_permission", true);
                    finishWithResult(true);
                } else {
                    finishWithResult(false);
                    finish();
                }
                return;
        }
    }

    /**
     * @param isGranted True if permissions was granted to proceed ahead. False if not.
     */
    public void finishWithResult(boolean isGranted) {
        Intent intent = new Intent();
        intent.putExtra("IS_GRANTED", isGranted);
        setResult(200, intent);
        // close after notify the result
        finish();
    }
}
