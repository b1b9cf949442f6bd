/* Stand-in for Google Play services Maps (not served from Maven Central): a map renderer. Keeps what the app sets so its code runs; draws nothing. */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given; Google Maps clamps latitude to ±90 and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
