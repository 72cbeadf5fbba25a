// Stand-in for Google Play services maps (see README): the map's two UI switches that the app sets.
package com.google.android.gms.maps;

public final class UiSettings {

    /**
     * Public fields, where the library offers only getters.
     */
    public boolean zoomControlsEnabled;
    public boolean mapToolbarEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
