/*
 * Stand-in for ThinDownloadManager's retry policy (the library is not served here): a failed
 * transfer is tried once more.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy {

    final int maxRetries = 1;

    public DefaultRetryPolicy() {
    }
}
