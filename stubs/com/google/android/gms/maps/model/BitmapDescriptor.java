// Stand-in for Google Maps' BitmapDescriptor: play-services-maps is not served here; keeps the drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The real BitmapDescriptor is opaque.
     */
    public int getResourceId() {
        return resourceId;
    }
}
