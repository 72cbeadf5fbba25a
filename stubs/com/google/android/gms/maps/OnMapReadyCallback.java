// Stand-in for Google Play services maps (see README): the callback that getMapAsync hands the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
