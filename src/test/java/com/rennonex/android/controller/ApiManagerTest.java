/*
 * Checks ApiManager and CustomRequestBodyBuilder end to end against an okhttp MockWebServer. Each
 * request test enqueues a canned reply, sends a request the way a screen does, reads back the
 * recorded HTTP request, and compares the order of callbacks a Recorder collected. setUp points
 * the static ApiCallbacks.serverUrl at a fresh mock server before each test, and tearDown clears
 * the static API key, so no test inherits another's server or key. The last tests call the
 * builders on their own to check which act value each menu or account type picks.
 */
package com.rennonex.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.model.BannerListing;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MainContactUsDepartmentParser;
import com.rennonex.android.model.NoParsing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** Requests as the screens send them, through ApiManager to a local server and back. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    /**
     * A fresh server per test keeps each test's queued replies and recorded requests separate from
     * the others.
     */
    private MockWebServer server;
    /**
     * A bare activity is enough to serve as the context ApiManager is built with.
     */
    private Activity activity;

    /** Writes down what a screen hears, in order. */
    private static class Recorder implements ApiCallbacks.ResponseListener {
        /**
         * Callback names in arrival order. Tests compare its toString, for example "[started,
         * received 1005, finished]".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last model and error handed over are kept for type and content checks after the
         * wait.
         */
        IModel model;
        ApiError error;

        @Override
        public void onResponseReceived(IModel model, int apiCode) {
            this.model = model;
            calls.add("received " + apiCode);
        }

        @Override
        public void onRequestStarted() {
            calls.add("started");
        }

        @Override
        public void onRequestFinished() {
            calls.add("finished");
        }

        @Override
        public void onRequestFailed(ApiError error) {
            this.error = error;
            calls.add("failed");
        }

        /** Runs the main looper until the request has finished (the reply is posted to it). */
        void awaitFinished() throws InterruptedException {
            // It polls up to 1000 times with 10 ms sleeps, about ten seconds in all, idling the
            // looper on each pass. On timeout it returns quietly and leaves the failure to the
            // calls assertion.
            for (int i = 0; i < 1000 && !calls.contains("finished"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // serverUrl is static, so it must be set before any ApiManager sends. MockWebServer
        // answers whatever path is requested.
        ApiCallbacks.serverUrl = server.url("/fctubeb/iResponse.php").toString();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The API key lives statically in LocalizedStrings, and resetting it keeps one test's key
        // out of the next.
        LocalizedStrings.setApiKey("");
    }

    @Test
    public void contactDepartmentsReachServerAndComeBackParsedWithTheirCode() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"Status\":\"true\",\"Records\":[{\"DepartmentId\":\"4\",\"Title\":\"Exams\"}]}"));
        Recorder listener = new Recorder();

        // The department list body for MenuId 7 is POSTed with act m-contact-us-department-list.
        // The reply must come back as a MainContactUsDepartmentParser with api code 1005, between
        // started and finished.
        new ApiManager(activity).requestContactDepartments(CustomRequestBodyBuilder.buildContactDepartmentListBody("7"), listener);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("act=m-contact-us-department-list"));
        assertTrue(body, body.contains("MenuId=7"));
        listener.awaitFinished();
        assertEquals("[started, received 1005, finished]", listener.calls.toString());
        assertEquals("Exams", ((MainContactUsDepartmentParser) listener.model).getRecords()[0].getTitle());
    }

    /** A parsed state list goes whole into a serializable extra. */
    @Test
    public void parsedStateListSerializes() throws Exception {
        // Parsing needs no request. writeObject throws NotSerializableException if the model or
        // anything it holds is not serializable, and that fails the test.
        IModel states = new NoccStateWebService().parse("{\"Status\":\"true\",\"Records\":[{\"StateId\":\"1\",\"State\":\"Abuja\"}]}");
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(states);
    }

    @Test
    public void formDataRequestPostsTheEncodedStringWithTheApiKey() throws Exception {
        // The space in the key shows the form encoding: "k 1" goes out as k+1, and the empty
        // password as api_pass= with nothing after it. The fields come in the fixed order api_key,
        // api_pass, act, agnt_regcode.
        LocalizedStrings.setApiKey("k 1");
        LocalizedStrings.setApiPassword("");
        server.enqueue(new MockResponse().setBody("{\"Status\":true,\"msg\":\"Registration code accepted.\"}"));
        Recorder listener = new Recorder();

        new ApiManager(activity).validateRegistrationCode(CustomRequestBodyBuilder.buildValidateRegCodeFormData("RC-9"), listener);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("api_key=k+1&api_pass=&act=validateRCode&agnt_regcode=RC-9", request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        listener.awaitFinished();
        // This call reports api code 0 and hands back a NoParsing model holding the raw reply
        // text.
        assertEquals("[started, received 0, finished]", listener.calls.toString());
        assertTrue(((NoParsing) listener.model).getResponse().contains("accepted"));
    }

    @Test
    public void serverErrorReachesOnRequestFailed() throws Exception {
        // A 500 reply calls onRequestFailed instead of onResponseReceived. The calls are still
        // wrapped by started and finished, and the HTTP status becomes the error code.
        server.enqueue(new MockResponse().setResponseCode(500));
        Recorder listener = new Recorder();

        new ApiManager(activity).sendLogoutRequest(CustomRequestBodyBuilder.buildLogoutBody("t", "d", "CUSTOMER"), listener);

        listener.awaitFinished();
        assertEquals("[started, failed, finished]", listener.calls.toString());
        assertEquals(500, listener.error.getCode());
    }

    @Test
    public void unparsableReplyReachesOnRequestFailed() throws Exception {
        // A 200 reply whose body is not JSON also ends in failed, so a parse error takes the same
        // path as an HTTP error.
        server.enqueue(new MockResponse().setBody("<html>down</html>"));
        Recorder listener = new Recorder();

        new ApiManager(activity).getMenuListing(CustomRequestBodyBuilder.buildProfileMenuListBody("3"), listener);

        listener.awaitFinished();
        assertEquals("[started, failed, finished]", listener.calls.toString());
    }

    @Test
    public void retryEnabledServiceSendsAgainAfterALostConnection() throws Exception {
        // The first queued reply drops the connection at once, and the second is only reached if
        // getBanners sends again. Even with the retry, the listener hears a single started and
        // finished around a BannerListing with api code 1004.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("{\"Status\":\"true\",\"Records\":[]}"));
        Recorder listener = new Recorder();

        new ApiManager(activity).getBanners(CustomRequestBodyBuilder.buildBannerListBody(), listener);

        listener.awaitFinished();
        assertEquals("[started, received 1004, finished]", listener.calls.toString());
        assertTrue(listener.model instanceof BannerListing);
    }

    @Test
    public void menuTypePicksTheListAct() {
        // Each menu type string picks its list act. "01" gets the categories act while "1" gets
        // articles, so the type is matched as a string, not as a number.
        assertEquals("m-articles-list", CustomRequestBodyBuilder.resolveMenuListAct("1"));
        assertEquals("m-albump-list", CustomRequestBodyBuilder.resolveMenuListAct("21"));
        assertEquals("m-albumv-list", CustomRequestBodyBuilder.resolveMenuListAct("3"));
        assertEquals("m-albuma-list", CustomRequestBodyBuilder.resolveMenuListAct("12"));
        assertEquals("m-albumf-list", CustomRequestBodyBuilder.resolveMenuListAct("15"));
        assertEquals("m-events-list", CustomRequestBodyBuilder.resolveMenuListAct("10"));
        assertEquals("m-categories-list", CustomRequestBodyBuilder.resolveMenuListAct("01"));
    }

    /**
     * This reads the act field back from a built body. The cast only holds for form bodies, and
     * null means the body has no act field.
     */
    private static String act(okhttp3.RequestBody body) {
        okhttp3.FormBody form = (okhttp3.FormBody) body;
        for (int i = 0; i < form.size(); i++) {
            if (form.name(i).equals("act"))
                return form.value(i);
        }
        return null;
    }

    @Test
    public void accountTypePicksCustomerOrAdminActs() {
        // CUSTOMER picks the customer acts, and AGENT picks the user or admin ones. A notification
        // list with an empty type gets the plain notification-list act.
        assertEquals("customer-logout", act(CustomRequestBodyBuilder.buildLogoutBody("t", "d", "CUSTOMER")));
        assertEquals("user-logout", act(CustomRequestBodyBuilder.buildLogoutBody("t", "d", "AGENT")));
        assertEquals("conversation-list", act(CustomRequestBodyBuilder.buildConversationListBody("", "", "", "t", "d", "CUSTOMER")));
        assertEquals("admin-conversation-list", act(CustomRequestBodyBuilder.buildConversationListBody("", "", "", "t", "d", "AGENT")));
        assertEquals("notification-list", act(CustomRequestBodyBuilder.buildNotificationListBody("t", "d", "", "", "")));
        assertEquals("customer-notification-list", act(CustomRequestBodyBuilder.buildNotificationListBody("t", "d", "CUSTOMER", "", "")));
        assertEquals("admin-notification-list", act(CustomRequestBodyBuilder.buildNotificationListBody("t", "d", "AGENT", "", "")));
    }
}
