package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's retry policy (the library is not served here): a failed
 * transfer is tried once more.
 */
public class DefaultRetryPolicy {

    final int maxRetries = 1;

    public DefaultRetryPolicy() {
    }
}
