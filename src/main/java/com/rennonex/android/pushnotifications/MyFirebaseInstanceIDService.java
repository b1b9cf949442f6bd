/*
 * Keeps the device's push token in step with the app server. On a refresh the token is stored in
 * preferences, posted to the server by a background AsyncTask, and announced to the UI by a local
 * "registrationComplete" broadcast. The nested task builds a one-off OkHttp client from
 * buildSslClientBuilder, then adds timeouts, a disk cache and a cache-control interceptor. The
 * reply body lands in a field of the service, which the task reads again on the main thread to log
 * it. getSavedToken lets other code read the stored token later.
 */
package com.rennonex.android.pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.Preferences;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String logTag = "MyFirebaseInstanceIDService";
    private int responseCode;
    /**
     * Set by the task's background work and logged by logToken on the main thread; it keeps its
     * last value across runs.
     */
    private String serverResponse;

    static String getLogTag() {
        return logTag;
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        //Getting registration token
        String token = FirebaseInstanceId.getInstance().getToken();

        // The token is saved before the network call, so getSavedToken returns it even if the
        // upload fails.
        saveToken(token);
        sendRegistrationToServer(token);

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        // sending the push token to the server
        AppUtils2.logDebug(logTag, "sendRegistrationToServer: " + token);
        // execute returns at once and the HTTP call runs off the main thread, so the broadcast
        // below can fire before the server replies.
        new RegisterTokenTask().execute(token);
    }

    private void saveToken(String token){
        Preferences.putString(getApplicationContext(), "push_token", token);
    }

    public static String getSavedToken(Context context) {
       // Returns an empty string, not null, when no token has been saved yet.
       return Preferences.getString(context, "push_token", "");
    }

    /**
     * Non-static inner class, so it can use the service's cache directory, network check and
     * result fields.
     */
    public class RegisterTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return registerToken(params);
        }


        @Override
        protected void onPostExecute(String serverResponse){
            logToken(serverResponse);
        }

        /**
         * Blocks the worker thread until the server answers or a 60-second timeout fires. Any
         * exception, including the RuntimeException from buildSslClientBuilder, is logged and
         * swallowed.
         */
        protected String registerToken(String... params){
            try{
                RequestBody body = CustomRequestBodyBuilder.buildPushTokenRegisterBody(params[0]);
                OkHttpClient.Builder httpClientbuilder = buildSslClientBuilder();

                httpClientbuilder.connectTimeout(60000, TimeUnit.MILLISECONDS);
                httpClientbuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
                Request.Builder requestbuilder = new Request.Builder();
                int cacheSize = 20 * 1024 * 1024; // 20 MB
                httpClientbuilder.cache(new Cache(getCacheDir(), cacheSize));
                httpClientbuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request originalRequest = chain.request();

                        Request request;
                        // Online, cached responses may be reused for up to 600 seconds (10
                        // minutes). Offline, only-if-cached forbids network use and accepts
                        // entries up to 60*60*24*7 = 604,800 seconds (7 days) stale.
                        if (AppUtils2.isNetworkAvailable(MyFirebaseInstanceIDService.this))
                            request = originalRequest.newBuilder().header("Cache-Control", "public, max-age=" + 600).build();
                        else
                            request = originalRequest.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7).build();

                        return chain.proceed(request);
                    }
                });
                URL url = new URL(ApiCallbacks.serverUrl);


                String requestMethod = "POST";
                // With a null body no method is set, so the request builder keeps OkHttp's default
                // GET.
                if (body != null) {
                    requestbuilder.method(requestMethod, body);
                }
                requestbuilder.url(url);
                OkHttpClient http = httpClientbuilder.build();
                Request requestt = requestbuilder.build();
                Response response = http.newCall(requestt).execute();

                responseCode = response.code();
                // string() reads the whole body into memory and closes it; the text goes to the
                // outer field for logToken.
                serverResponse = response.body().string();

            } catch (Exception e) {
                AppUtils2.logException(e);
            }

            // Returns the outer field, so after an exception it holds whatever an earlier run
            // stored, or null.
            return serverResponse ;
        }

        protected void logToken(String result){
            // The log line reads the outer serverResponse field, not the result argument passed
            // in.
            super.onPostExecute(result);
            AppUtils2.logInfo(getLogTag(), "Push token res : "+ serverResponse);
        }

    }

    /**
     * Returns a fresh builder on each call. Its TLS uses the trust manager and socket factory from
     * ApiCallbacks, and hostname checks go to HttpsURLConnection's default verifier. Any setup
     * failure is printed and rethrown unchecked, so callers must be ready to catch
     * RuntimeException.
     */
    public static OkHttpClient.Builder buildSslClientBuilder() {
        try {
            X509TrustManager trust_manager = ApiCallbacks.createTrustManager();
            SSLSocketFactory ssl_socket_factory = ApiCallbacks.createSslSocketFactory(trust_manager);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.sslSocketFactory(ssl_socket_factory, trust_manager);
            clientBuilder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            return clientBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

}
