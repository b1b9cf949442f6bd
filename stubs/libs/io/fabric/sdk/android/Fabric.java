/* Stand-in for Fabric (not served from Maven Central): the crash-report service. with() starts nothing and records nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        // A new object on each call; Fabric returns its one shared instance.
        return new Fabric();
    }
}
