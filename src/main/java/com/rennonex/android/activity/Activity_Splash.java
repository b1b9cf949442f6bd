/*
 * Runs once per launch as a chain of requests. Each step starts the next only from its listener's
 * onRequestFinished, so the requests go one after another and the home screen opens once, after
 * the last. Results pass through LocalizedStrings, the static session and the preferences, not
 * through return values. On a first run the permission screen sits in front of the chain and can
 * end the app before any request is sent.
 */
package com.rennonex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiKeyPasswordParser;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.fctubebnew.dao.PrefsHelper;
import com.rennonex.android.fctubebnew.network.ApiClient;
import com.rennonex.android.fctubebnew.network.ApiService;
import com.rennonex.android.model.CommonMessage;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.LanguageListParser;
import com.rennonex.android.model.TranslateWordList;
import com.rennonex.android.session.AppSession;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher. Runs the permission gate, loads the common messages, the languages, the
 * translated words and the portal key, then starts SlidingContent with its own extras (a tray
 * notification's object_notification) and finishes. Each step goes on whether or not its request
 * succeeded, so the app also opens without the server.
 */
public class Activity_Splash extends Activity {

    /**
     * Tags the permission request so onActivityResult can tell its answer from any other result.
     */
    private static final int REQUEST_PERMISSION = 200;

    /** The location session, read by the company list and the location screen; null until a splash ran. */
    public static AppSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // Replaced on every launch with one built on this activity.
        session = new AppSession(this);
        // Set first, so LocalizedStrings holds a language mode before the loads fill in its text.
        LocalizedStrings.setLanguageMode(Preferences.getString(this, "user_language", "1"));

        // Once the flag is set, later launches skip the permission screen and go straight to the
        // loads.
        if (Preferences.getBoolean(this, "pref_app_permission", false)) {
            loadCommonMessages();
        } else {
            startActivityForResult(new Intent(this, Activity_Permission_Privacy.class), REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PERMISSION)
            return;
        // Activity_Permission_Privacy answers 200 with IS_GRANTED; Back or a refusal closes the app.
        if (resultCode == 200 && data != null && data.getBooleanExtra("IS_GRANTED", false)) {
            loadCommonMessages();
        } else {
            finish();
        }
    }

    private void loadCommonMessages() {
        new ApiManager(this).getCommonMessages(CustomRequestBodyBuilder.buildCommonMessagesListBody(), new Step() {
            @Override
            public void onResponseReceived(IModel model, int apiCode) {
                // Any other model type is ignored, and the chain still moves on.
                if (model instanceof CommonMessage)
                    LocalizedStrings.setCommonMessage((CommonMessage) model);
            }

            @Override
            void next() {
                loadLanguages();
            }
        });
    }

    private void loadLanguages() {
        new ApiManager(this).getLanguages(CustomRequestBodyBuilder.buildLanguageListBody(), new Step() {
            @Override
            public void onResponseReceived(IModel model, int apiCode) {
                // The records are copied into a resizable ArrayList. A reply without records
                // leaves the languages unchanged.
                if (model instanceof LanguageListParser && ((LanguageListParser) model).getRecords() != null)
                    LocalizedStrings.setLanguages(new ArrayList<>(Arrays.asList(((LanguageListParser) model).getRecords())));
            }

            @Override
            void next() {
                loadTranslatedWords();
            }
        });
    }

    private void loadTranslatedWords() {
        new ApiManager(this).getTranslatedWords(CustomRequestBodyBuilder.buildTranslateWordsListBody(), new Step() {
            @Override
            public void onResponseReceived(IModel model, int apiCode) {
                if (model instanceof TranslateWordList && ((TranslateWordList) model).getRecords() != null) {
                    // The same list answers both look-ups: by the word (tab titles) and by its id.
                    LocalizedStrings.setWordList((TranslateWordList) model);
                    LocalizedStrings.setRecordList((TranslateWordList) model);
                }
            }

            @Override
            void next() {
                loadPortalKey();
            }
        });
    }

    /**
     * The school checks send the portal's key and password with every request; they read them
     * from the "Fctubeb" preferences.
     */
    private void loadPortalKey() {
        try {
            // The portal key comes from a separate Retrofit service, not from ApiManager, so it is
            // not a Step; both of its outcomes call openHome directly.
            ApiClient.Companion.createRetrofit(this).create(ApiService.class)
                    .getKey("getkey", "android", "fctubeb")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiKeyPasswordParser>() {
                        @Override
                        public void accept(ApiKeyPasswordParser key) {
                            // Kept in memory for this run, and saved below under api_key and
                            // api_password for later reads from the preferences.
                            LocalizedStrings.setApiKey(key.getApiKey());
                            LocalizedStrings.setApiPassword(key.getApiPassword());
                            PrefsHelper prefs = new PrefsHelper(Activity_Splash.this);
                            prefs.saveValue(Activity_Splash.this, "api_key", key.getApiKey());
                            prefs.saveValue(Activity_Splash.this, "api_password", key.getApiPassword());
                            openHome();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            // A failed key request still opens the app, only without a key.
                            AppUtils2.logException(e);
                            openHome();
                        }
                    });
        } catch (Exception e) {
            // Covers failures thrown while the call is being built, before anything is subscribed.
            AppUtils2.logException(e);
            openHome();
        }
    }

    private void openHome() {
        // Skips the start when this screen is already closing, so a late reply opens no home
        // screen.
        if (isFinishing())
            return;
        Intent intent = new Intent(this, SlidingContent.class);
        if (getIntent().getExtras() != null)
            intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from home leaves the app instead
        // of running the loads again.
        finish();
    }

    /** One load step: whatever the reply, the next step runs once the request has finished. */
    private abstract class Step implements ApiCallbacks.ResponseListener {
        /**
         * Each step names the load that follows it; the last one calls loadPortalKey.
         */
        abstract void next();

        @Override
        public void onRequestStarted() {
        }

        @Override
        public void onRequestFailed(ApiError error) {
        }

        @Override
        public void onRequestFinished() {
            // ApiCallbacks.deliver skips every listener call, this one included, when the activity
            // is finishing, so a closed splash ends the chain at this point.
            next();
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen density in dpi; the lists use it as the edge of a thumbnail in pixels. */
    public static int getDensity(Context context) {
        // densityDpi is a bucket value such as 160, 240 or 320, not a measured density.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }
}
