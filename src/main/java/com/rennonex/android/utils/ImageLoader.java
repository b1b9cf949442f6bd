/*
 * Every public method funnels into load, which keys the request by source or resource id plus
 * target size, tags the view with that key and shows a cache hit at once. Otherwise a three-thread
 * pool reads the bytes, through OkHttp for http and https or through the ContentResolver for other
 * URIs and plain paths, decodes them in two passes to pick a sample size, and caches the bitmap.
 * The result is posted to the main thread and applied only if the view's tag still holds the same
 * key. A callback learns the outcome through onResourceReady or onLoadFailed.
 */
package com.rennonex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import gov.fctubeb.fctubeb.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images from http(s) URLs, local files and resources into ImageViews. The placeholder shows
 * at once; the image is fetched and decoded off the main thread, sampled down to the asked size
 * (0 keeps the full size), kept in a memory cache and set on the main thread, unless the view was
 * given another image meanwhile (recycled list rows).
 */
public class ImageLoader {

    /**
     * Called on the main thread. For a cache hit, onResourceReady runs synchronously inside the
     * load call itself.
     */
    public interface LoadCallback {
        void onResourceReady();

        void onLoadFailed();
    }

    /**
     * At most three images are fetched or decoded at once; further requests wait in the pool's
     * unbounded queue.
     */
    private static final ExecutorService workers = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * One client is shared by all loads, so connections can be pooled between them.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static void loadImage(Context context, String url, ImageView view, int placeholderRes) {
        load(context, url, 0, view, placeholderRes, 0, 0, false, null);
    }

    public static void loadImageResized(Context context, String urlOrPath, ImageView view, int placeholderRes,
                                        int width, int height) {
        load(context, urlOrPath, 0, view, placeholderRes, width, height, false, null);
    }

    public static void loadResource(Context context, int resId, ImageView view, int placeholderRes) {
        load(context, null, resId, view, placeholderRes, 0, 0, false, null);
    }

    public static void loadResourceImageResized(Context context, int resId, ImageView view, int placeholderRes,
                                                int width, int height) {
        load(context, null, resId, view, placeholderRes, width, height, false, null);
    }

    /** The image cropped to a circle. */
    public static void loadCircleImage(Context context, String url, ImageView view, int placeholderRes) {
        load(context, url, 0, view, placeholderRes, 0, 0, true, null);
    }

    public static void loadImageWithCallback(Context context, String url, ImageView view, LoadCallback callback) {
        load(context, url, 0, view, 0, 0, 0, false, callback);
    }

    public static void loadImageWithCallbackSized(Context context, String url, ImageView view, int width, int height,
                                                  LoadCallback callback) {
        load(context, url, 0, view, 0, width, height, false, callback);
    }

    private static void load(Context context, final String source, final int resId, final ImageView view,
                             final int placeholderRes, final int width, final int height, final boolean circle,
                             final LoadCallback callback) {
        if (view == null)
            return;
        final Context appContext = context.getApplicationContext();
        // The size is part of the key, so one URL asked at 200x200 and at full size (0x0) is
        // cached twice. The circle flag is not part of it, so circle and plain loads of the same
        // key share one bitmap.
        final String key = (resId != 0 ? "res:" + resId : source) + "@" + width + "x" + height;
        // Set before any return, so a later load into the same view supersedes this one and the
        // result posted here is dropped at the tag check.
        view.setTag(R.id.utils_image_request, key);

        Bitmap cached = cache.get(key);
        if (cached != null) {
            // A hit is shown synchronously, without a placeholder, and the callback fires within
            // this call.
            show(appContext, view, cached, circle, callback);
            return;
        }
        // With a placeholder of 0, as in the callback variants, the view keeps whatever it showed
        // before until the result arrives.
        if (placeholderRes != 0)
            view.setImageResource(placeholderRes);
        // With neither a resource nor a source, the load fails at once without using the worker
        // pool.
        if (resId == 0 && TextUtils.isEmpty(source)) {
            if (callback != null)
                callback.onLoadFailed();
            return;
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try {
                    decoded = decode(appContext, source, resId, width, height);
                } catch (IOException | RuntimeException e) {
                    AppUtils2.logDebug("ImageLoader", "Not loaded: " + key + " : " + e);
                }
                final Bitmap bitmap = decoded;
                // Cached even if the view has moved on, so a later request for the same key is a
                // hit.
                if (bitmap != null)
                    cache.put(key, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The view was given another request meanwhile, so this result is neither
                        // shown nor reported to the callback.
                        if (!key.equals(view.getTag(R.id.utils_image_request)))
                            return;
                        if (bitmap != null) {
                            show(appContext, view, bitmap, circle, callback);
                        } else if (resId != 0) {
                            // not a bitmap (e.g. an XML drawable): the view draws it itself
                            view.setImageResource(resId);
                            if (callback != null)
                                callback.onResourceReady();
                        } else if (callback != null) {
                            callback.onLoadFailed();
                        }
                    }
                });
            }
        });
    }

    private static void show(Context context, ImageView view, Bitmap bitmap, boolean circle, LoadCallback callback) {
        if (circle) {
            // Rounding is applied only at display time, so the cached bitmap stays rectangular and
            // can be shared with plain loads.
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            drawable.setCircular(true);
            view.setImageDrawable(drawable);
        } else {
            view.setImageBitmap(bitmap);
        }
        if (callback != null)
            callback.onResourceReady();
    }

    /** Runs on a worker thread. */
    private static Bitmap decode(Context context, String source, int resId, int width, int height) throws IOException {
        // Two passes: the first, with inJustDecodeBounds, reads only the dimensions, so sampleSize
        // can be chosen before any pixels are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (resId != 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resId, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        }
        // The whole source is read into memory once, so both passes decode the same bytes, which a
        // network stream could not replay.
        byte[] bytes = read(context, source);
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static byte[] read(Context context, String source) throws IOException {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            // execute runs the call synchronously on this worker thread.
            Response response = client.newCall(new Request.Builder().url(source).build()).execute();
            try {
                // A status outside 2xx becomes an IOException; the finally block closes the
                // response either way, after the body has been read.
                if (!response.isSuccessful())
                    throw new IOException("HTTP " + response.code());
                return response.body().bytes();
            } finally {
                response.close();
            }
        }
        Uri uri = source.contains("://") ? Uri.parse(source) : Uri.fromFile(new File(source));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("No stream for " + source);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The largest power of two that keeps the image at least as large as the asked size. */
    static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        // A width or height of 0 or less means no target size, so the image decodes in full.
        if (width <= 0 || height <= 0)
            return sample;
        // Both halved dimensions must stay at or above the target. For example, a 4000x3000 image
        // asked at 500x500 gives 2, then 4, and stops there because 3000/8 = 375 is below 500, so
        // it decodes at 1000x750.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height)
            sample *= 2;
        return sample;
    }
}
