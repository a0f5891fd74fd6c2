// Stand-in for Google Maps' MapsInitializer: play-services-maps is not served here; nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    /**
     * Does nothing here.
     */
    public static void initialize(Context context) {
    }
}
