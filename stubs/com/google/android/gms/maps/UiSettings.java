// Stand-in for Google Maps' UiSettings: play-services-maps is not served here; the settings have no effect.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Both settings are ignored here.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
