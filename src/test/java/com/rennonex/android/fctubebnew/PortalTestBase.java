/*
 * Base class for the portal tests. Before each test it empties FileProvider's cached roots, starts
 * a StubServer on a free port, and points ApiClient at it. It then fetches the key and password
 * through the real Retrofit ApiService and saves them with PrefsHelper under api_key and
 * api_password. After each test it stops the server and closes and drops the AppDatabase
 * singleton. Subclasses drive activities, use waitFor to pump the main looper until asynchronous
 * replies land, and use next to launch whatever activity the previous one started.
 */
package com.rennonex.android.fctubebnew;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.rennonex.android.controller.ApiKeyPasswordParser;
import com.rennonex.android.downloads.AppDatabase;
import com.rennonex.android.fctubebnew.dao.PrefsHelper;
import com.rennonex.android.fctubebnew.network.ApiClient;
import com.rennonex.android.fctubebnew.network.ApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The portal replacement on a free port, with the key and password the portal hands out saved
 * where the school checks read them (as the splash does), and a fresh database for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

    /**
     * A new stub is assigned in startPortal for every test and stopped in stopPortal.
     */
    protected StubServer server;

    @Before
    public void startPortal() throws Exception {
        // FileProvider keeps the storage root of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection and cleared in place.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = StubServer.start(0);
        // The base URL must be set before createRetrofit below. Otherwise the key request and the
        // activities' later calls would not reach this stub.
        ApiClient.Companion.setBaseUrl(server.portalUrl());
        Context app = RuntimeEnvironment.getApplication();
        // blockingFirst waits for the first reply, so the key is stored before any test body runs.
        // If the stub errors, the exception is rethrown and startPortal fails.
        ApiKeyPasswordParser key = ApiClient.Companion.createRetrofit(app).create(ApiService.class)
                .getKey("getkey", "android", "fctubeb").blockingFirst();
        PrefsHelper prefs = new PrefsHelper(app);
        // These are the preference names the checks read. PortalChecksTest blanks api_key to show
        // that the portal then refuses a request.
        prefs.saveValue(app, "api_key", key.getApiKey());
        prefs.saveValue(app, "api_password", key.getApiPassword());
    }

    @After
    public void stopPortal() throws Exception {
        server.stop();
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).close();
        // The singleton reset happens after the close, so the next test's getDatabase call does
        // not return the closed instance.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds (the replies come from worker threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any pump, so a condition that already holds returns at
        // once. An exception thrown by the condition propagates and fails the test.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs callbacks that worker threads posted to the main looper. The 20 ms sleep
            // gives those threads time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // The shadow hands over the most recently started intent and drops it from its queue, so a
        // second call for the same start gets nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() takes the new activity through create, start, resume and visible, as a real
        // launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
