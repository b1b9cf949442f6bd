/*
 * An Application subclass that, on start, builds a themed context and records itself in static
 * fields for code that has no Context. It then starts Crashlytics through Fabric and plants a
 * Timber debug tree for logging.
 */
package com.rennonex.android;

import android.app.Application;
import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;

import com.crashlytics.android.Crashlytics;

import gov.fctubeb.fctubeb.R;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class MyApplication extends Application {

    public static Context themedContext;
    /**
     * The running application, set in onCreate.
     */
    public static Application instance;

    public static void setApplication(Application app) {
        instance = app;
    }

    public static void initialize(Application application) {
        application.getApplicationContext();
        setApplication(application);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Wraps the application in AppTheme so that code outside an Activity can resolve the app's
        // theme attributes.
        themedContext = new ContextThemeWrapper(this, R.style.AppTheme);
        // Runs before crash reporting starts, so instance is already set by then.
        MyApplication.initialize(this);
        Fabric.with(this, new Crashlytics());
        Timber.plant(new Timber.DebugTree());
    }
}
