/*
 * Stand-in for ThinDownloadManager (the library is not served here): each added request is
 * downloaded over HTTP to its destination file on a worker thread, one at a time, and the status
 * listener is called on the main thread (progress in percent, then complete or failed).
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinDownloadManager {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int lastId;

    public ThinDownloadManager() {
    }

    /** Queues the request and returns its id. */
    public int add(final DownloadRequest request) {
        // Downloads run one at a time in the order added, and the request's priority is not used;
        // ThinDownloadManager orders its queue by priority and runs several dispatcher threads.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return ++lastId;
    }

    /** Stops the worker; queued requests are dropped. */
    public void release() {
        worker.shutdownNow();
    }

    private void download(DownloadRequest request) {
        File target = new File(request.destinationUri.getPath());
        String error = null;
        int code = 0;
        for (int attempt = 0; attempt <= request.retryPolicy.maxRetries && !request.cancelled; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                connection.setInstanceFollowRedirects(true);
                code = connection.getResponseCode();
                if (code / 100 != 2) {
                    error = "HTTP " + code;
                    break;
                }
                copy(request, connection.getInputStream(), connection.getContentLength(), target);
                if (!request.cancelled) {
                    post(request, null, 0);
                }
                return;
            } catch (IOException e) {
                error = e.toString();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        if (!request.cancelled) {
            post(request, error, code);
        }
    }

    private void copy(DownloadRequest request, InputStream in, long total, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int n;
            while ((n = in.read(buffer)) != -1 && !request.cancelled) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    progress(request, total, done, progress);
                }
            }
            if (lastProgress != 100 && !request.cancelled) {
                progress(request, total, done, 100);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void progress(final DownloadRequest request, final long total, final long done, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.cancelled && request.statusListener != null) {
                    request.statusListener.onProgress(request, total, done, progress);
                }
            }
        });
    }

    /** Completion when error is null, else failure with the HTTP code (0 for an I/O error). */
    private void post(final DownloadRequest request, final String error, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.cancelled || request.statusListener == null) {
                    return;
                }
                if (error == null) {
                    request.statusListener.onDownloadComplete(request);
                } else {
                    request.statusListener.onDownloadFailed(request, code == 200 ? 0 : code, error);
                }
            }
        });
    }
}
