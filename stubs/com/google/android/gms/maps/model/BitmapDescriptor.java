// Stand-in for Google Play services maps (see README): a marker icon, here only its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    /**
     * The library's descriptor exposes no hue.
     */
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
