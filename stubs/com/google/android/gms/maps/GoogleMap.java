// Stand-in for Google Play services maps (see README): keeps the camera, the markers and the UI
// settings that the app sets, so that they can be read back; it draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public final List<MarkerOptions> markers = new ArrayList<>();
    public LatLng cameraTarget;
    public float zoom;
    private final UiSettings uiSettings = new UiSettings();

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    /**
     * Moves at once with no animation, unlike the library.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Returns nothing, where the library returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }
}
