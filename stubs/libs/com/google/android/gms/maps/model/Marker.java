/* Stand-in for Google Play services Maps (not served from Maven Central): a map renderer. Keeps what the app sets so its code runs; draws nothing. */
package com.google.android.gms.maps.model;

public final class Marker {
    final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
