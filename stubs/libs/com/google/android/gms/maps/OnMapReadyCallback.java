/* Stand-in for Google Play services Maps (not served from Maven Central): a map renderer. Keeps what the app sets so its code runs; draws nothing. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
