// Stand-in for Fabric (io.fabric.sdk.android, not served here): with(Context, Kit...) is a no-op,
// since a crash-report service is not rebuilt here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric singleton = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        // Starts no kits here, while Fabric initializes the kits it is given.
        return singleton;
    }
}
