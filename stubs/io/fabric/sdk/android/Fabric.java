// Stand-in for Fabric, the crash-report kit's set-up call (not served): plain.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * The kits are ignored here; Fabric starts each kit it is given.
     */
    public static void with(Context context, Object... kits) {
    }
}
