// Stand-in for the Fabric SDK (not served by Maven Central): keeps the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Kit[] kits;

    public static Fabric with(Context context, Kit... kits) {
        Fabric.kits = kits;
        return new Fabric();
    }
}
