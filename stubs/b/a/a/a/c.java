// Stand-in for the crash-report kit's set-up call, under the name the app calls it by (not served): plain.
package b.a.a.a;

import android.content.Context;

public class c {
    public static void with(Context context, Object... kits) {
    }
}
