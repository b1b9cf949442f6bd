/*
 * A request is configured through the setters and then started once with execute(). The start
 * notice and the progress dialog go out on the main thread, the post runs on one of two executors,
 * and the reply or error is carried back to the main thread for deliver. Subclasses supply only
 * the parsing and two hooks, setRetryCount and cancel. All instances share the executors and one
 * HTTP cache.
 */
package com.rennonex.android.communication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rennonex.android.model.IModel;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of every controller/*WebService: posts one request to the content server, hands the reply
 * to {@link #parse(String)} and tells the listener, on the main thread, that the request started,
 * what it gave (with the request's code) or that it failed, and that it finished.
 */
public abstract class ApiCallbacks {

    /** The content server: every request is posted here, the push token registration too. */
    public static String serverUrl = "https://push.example/fctubeb/iResponse.php";

    /** How often a request that could not reach the server is sent again, when retries are on. */
    private static final int MAX_RETRIES = 2;
    /**
     * 20 MiB, that is 20,971,520 bytes of replies kept on disk, shared by all requests.
     */
    private static final int CACHE_SIZE = 20 * 1024 * 1024;
    private static final MediaType FORM_DATA = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /** Asynchronous requests run side by side; the others one after another, in order. */
    private static final ExecutorService parallelExecutor = Executors.newCachedThreadPool();
    /**
     * A single thread, so requests that are not async wait behind each other, even across screens.
     */
    private static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created by the first request that uses the cache, then shared; see getCache.
     */
    private static Cache cache;

    /**
     * What a screen hears of a request. Every call comes on the main thread.
     */
    public interface ResponseListener {
        void onResponseReceived(IModel model, int apiCode);

        void onRequestStarted();

        void onRequestFinished();

        void onRequestFailed(ApiError error);
    }

    private final Context context;
    private final RequestBody requestBody;
    private final String url;
    private final ResponseListener listener;
    /**
     * Stays 0 unless it is set, so listeners of every request that never sets it receive 0.
     */
    private int requestCode;

    /**
     * All options default to false: no dialog, the serial executor, no retries, no cache and the
     * default client.
     */
    private boolean showProgress;
    private boolean async;
    private boolean retryEnabled;
    private boolean credentialsRequest;
    private boolean secure;
    private boolean cacheEnabled;
    /**
     * Shown and dismissed only on the main thread, in execute and in deliver.
     */
    private ProgressDialog progressDialog;

    /**
     * A form body posted to {@link #serverUrl}.
     */
    public ApiCallbacks(Context context, RequestBody requestBody, ResponseListener listener) {
        this.context = context;
        this.requestBody = requestBody;
        // A null url makes post fall back to serverUrl.
        this.url = null;
        this.listener = listener;
    }

    /**
     * A url-encoded string (the *FormData builders) posted to path, or to {@link #serverUrl}
     * when path is empty.
     */
    public ApiCallbacks(Activity activity, String path, String postData, ResponseListener listener) {
        this.context = activity;
        // Without post data the request has no body, and OkHttp sends it as a GET.
        this.requestBody = postData == null ? null : RequestBody.create(FORM_DATA, postData);
        this.url = path;
        this.listener = listener;
    }

    /** Turns the server's reply into the model the listener gets. */
    public abstract IModel parse(String response);

    /** Told the number of the attempt before a request is sent again. */
    public abstract void setRetryCount(int retryCount);

    /** Told when the reply is dropped because the screen that asked for it is gone. */
    public abstract void cancel();

    public abstract Observable getObservable();

    public abstract int getPriority();

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /** A request that carries credentials: its reply is never taken from the cache. */
    public void setCredentialsRequest(boolean credentialsRequest) {
        this.credentialsRequest = credentialsRequest;
    }

    /** Sends over a client built with {@link #createTrustManager()} and its socket factory. */
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /** Keeps replies in an HTTP cache in the app's cache folder. */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /** The code the listener gets with the reply. */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public static X509TrustManager createTrustManager() throws Exception {
        // Initialising with a null KeyStore loads the system's default trusted certificates.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager)
                return (X509TrustManager) manager;
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    public static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, null);
        return sslContext.getSocketFactory();
    }

    /**
     * Starts the request: the listener hears onRequestStarted now, the rest when the reply is in.
     */
    public void execute() {
        // When execute is called on the main thread this runs at once, so onRequestStarted arrives
        // before execute returns.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A dialog needs a live Activity window, so application contexts and closing
                // screens get none.
                if (showProgress && context instanceof Activity && !((Activity) context).isFinishing())
                    progressDialog = ProgressDialog.show(context, null, null, true);
                if (listener != null)
                    listener.onRequestStarted();
            }
        });
        (async ? parallelExecutor : serialExecutor).execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; everything the listener sees is posted back by send.
                send();
            }
        });
    }

    private void send() {
        IModel model = null;
        ApiError error = null;
        try {
            String reply = post();
            model = parse(reply);
            // A reply that parses to null is reported as a failure with code 0, so
            // onResponseReceived never gets a null model.
            if (model == null)
                error = new ApiError(0, "No data in the reply");
        } catch (HttpException e) {
            // Passes the HTTP status on to the listener; every other exception becomes code 0.
            error = new ApiError(e.code, e.getMessage());
        } catch (Exception e) {
            // String.valueOf turns a missing message into the text "null" rather than a null
            // field.
            error = new ApiError(0, String.valueOf(e.getMessage()));
        }
        final IModel result = model;
        final ApiError failure = error;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                deliver(result, failure);
            }
        });
    }

    private String post() throws IOException {
        Request.Builder builder = new Request.Builder().url(url == null || url.isEmpty() ? serverUrl : url);
        if (requestBody != null)
            builder.post(requestBody);
        if (credentialsRequest)
            builder.header("Cache-Control", "no-store");
        Request request = builder.build();
        // A new client is built for every request; only the Cache object is shared between them.
        OkHttpClient client = buildClient();
        // The attempt counter runs 0, 1, 2. With retries on and MAX_RETRIES at 2, a request that
        // keeps failing to connect is sent three times, and the third IOException is thrown.
        for (int attempt = 0; ; attempt++) {
            // try-with-resources closes the response, and with it the connection, on every path.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful())
                    throw new HttpException(response.code(), response.message());
                return response.body().string();
            } catch (HttpException e) {
                // HttpException is an IOException, so without this rethrow an error status would
                // fall into the retry branch. Replies with an error status are never sent again.
                throw e;
            } catch (IOException e) {
                if (!retryEnabled || attempt >= MAX_RETRIES)
                    throw e;
                // The hook hears 1 before the second send and 2 before the third.
                setRetryCount(attempt + 1);
            }
        }
    }

    private OkHttpClient buildClient() throws IOException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        if (cacheEnabled && context != null)
            builder.cache(getCache(context));
        if (secure) {
            try {
                X509TrustManager trustManager = createTrustManager();
                builder.sslSocketFactory(createSslSocketFactory(trustManager), trustManager);
            } catch (Exception e) {
                // Wrapped so that it leaves post as an IOException. The client is built before the
                // loop, so this failure is never retried.
                throw new IOException(e);
            }
        }
        return builder.build();
    }

    private static synchronized Cache getCache(Context context) {
        // The first caller's cache folder is used for every later request. synchronized keeps two
        // threads from creating two caches on the same folder.
        if (cache == null)
            cache = new Cache(context.getCacheDir(), CACHE_SIZE);
        return cache;
    }

    private void deliver(IModel model, ApiError error) {
        // The dialog is closed first, so it goes away even when the reply is then dropped.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // A finishing screen gets no callback at all, not even onRequestFinished.
            cancel();
            return;
        }
        if (listener == null)
            return;
        if (error == null)
            listener.onResponseReceived(model, requestCode);
        else
            listener.onRequestFailed(error);
        // Sent after either outcome, so a listener can end its waiting state in one place.
        listener.onRequestFinished();
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A reply with an HTTP error status. */
    private static class HttpException extends IOException {
        final int code;

        HttpException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
