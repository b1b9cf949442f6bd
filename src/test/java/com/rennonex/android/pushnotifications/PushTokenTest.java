/*
 * Follows one push token from creation to use. ApiCallbacks.serverUrl points at a local
 * MockWebServer to capture the registration request, and a receiver for "registrationComplete"
 * captures the announcement. Starting FirebaseInitProvider must start MyFirebaseInstanceIDService.
 * Running that service must then save the token, post it to the server and broadcast it.
 */
package com.rennonex.android.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import com.rennonex.android.communication.ApiCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The push token: made at app start, saved, registered with the content server, announced to the screens. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void tokenMadeAtStartIsSavedRegisteredAndAnnounced() throws Exception {
        MockWebServer server = new MockWebServer();
        // One canned success reply answers the single registration request.
        server.enqueue(new MockResponse().setBody("{\"Status\":true,\"Message\":\"ok\"}"));
        server.start();
        // serverUrl is static, so this address stays in place for anything later in the same JVM
        // that reads it.
        ApiCallbacks.serverUrl = server.url("/fctubeb/iResponse.php").toString();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));

        // the platform starts the provider with the app (Robolectric leaves that to the caller)
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "gov.fctubeb.fctubeb.firebaseinitprovider");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseInstanceIDService.class.getName(), started.getComponent().getClassName());
        // The service is built from the exact intent that was started, then created and given one
        // start command, as the platform would do.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, started).create().startCommand(0, 1);

        // The token held by the Firebase instance is the expected value for the save, request and
        // broadcast checks below.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, MyFirebaseInstanceIDService.getSavedToken(app));
        // takeRequest waits up to five seconds, leaving room for the request to go out off the
        // test thread. The form body must name the register action and carry the token.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("act=push-token-register"));
        assertTrue(body, body.contains("PushToken=" + token));
        // The announcement arrives through the main looper, so after idling the list must hold
        // exactly one entry, this token.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + token + "]", announced.toString());
        server.shutdown();
    }
}
