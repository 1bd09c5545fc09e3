// Stand-in for the Fabric SDK (not served by Maven Central): keeps the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric instance;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, Kit... kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static Fabric with(Context context, Kit... kits) {
        instance = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context, kits);
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
