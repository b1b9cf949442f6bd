/*
 * Runs a full app start in Robolectric against a local StubServer for the UI tests. server starts
 * the server once and points the app's two base URLs at it. launch does what the platform would on
 * start: Firebase's provider and the token service it asks for, the launcher named in the
 * manifest, the permission gate with its result fed back, and then the home activity the launcher
 * starts. waitFor runs the main looper while replies arrive on other threads, so every step after
 * a request goes through it.
 */
package com.rennonex.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.fctubebnew.network.ApiClient;
import com.rennonex.android.pushnotifications.MyFirebaseInstanceIDService;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gov.fctubeb.fctubeb.R;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** Starts the app as a user would, against the replacement server: the launcher, the permission gate, home. */
public final class AppStart {

    /**
     * Kept in a static field, so every caller in this class loader talks to the same server and
     * sees the data earlier tests left on it.
     */
    private static StubServer server;

    /** Starts the server once and points both URL settings at it. */
    public static StubServer server() {
        if (server == null)
            server = StubServer.start(0);
        // Both URLs are set on every call, not only the first. ApiManagerTest points
        // ApiCallbacks.serverUrl at its own server, so this puts it back.
        ApiCallbacks.serverUrl = server.contentUrl();
        ApiClient.Companion.setBaseUrl(server.portalUrl());
        return server;
    }

    /**
     * Builds the manifest's launcher with the given extras, grants the permissions and taps Continue
     * on the gate, and returns the home activity the launcher hands over to.
     */
    public static SlidingContent launch(Intent extras) throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the launcher and the gate find these
        // permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.VIBRATE, Manifest.permission.CAMERA);

        // What the platform does when it creates the app: Firebase's provider makes the push token
        // and starts the token service.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        // The provider may have queued an intent for the token service. If so, the service is
        // built from it and given one start command by hand, because Robolectric only records
        // started services and never runs them.
        Intent tokenEvent = shadowOf(app).getNextStartedService();
        if (tokenEvent != null)
            Robolectric.buildService(MyFirebaseInstanceIDService.class, tokenEvent).create().startCommand(0, 1);

        // The launcher is read from the manifest's launch intent rather than named. Extras, when
        // given, are added to that intent before the activity is built from it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null)
            launch.putExtras(extras);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the launcher through create, start and resume, so by the time it returns
        // the launcher has started the gate.
        final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // The launcher starts the gate for a result. The gate is built from that same intent,
        // Continue is clicked, and the gate's result code and intent are handed back through
        // receiveResult, as the platform would do on return.
        Intent gateIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        Activity gate = Robolectric.buildActivity(Activity_Permission_Privacy.class, gateIntent).setup().get();
        gate.findViewById(R.id.btn_continue).performClick();
        shadowOf(splash).receiveResult(gateIntent, shadowOf(gate).getResultCode(), shadowOf(gate).getResultIntent());

        // Once the launcher is finishing, it has gone on past the gate, and its next started
        // activity is the home intent that is built below.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent home = shadowOf(splash).getNextStartedActivity();
        ActivityController<SlidingContent> controller = Robolectric.buildActivity(SlidingContent.class, home).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each failed check idles the main looper and sleeps 20 ms. After more than 1000 tries,
        // about twenty seconds of sleeping, it throws "timed out". If the condition holds on the
        // third check, two idle-and-sleep rounds run first.
        for (int tries = 0; !condition.call(); tries++) {
            if (tries > 1000)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs whatever was posted just before the condition came true, so the caller sees a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
