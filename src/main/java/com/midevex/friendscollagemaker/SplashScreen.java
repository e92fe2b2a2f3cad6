/*
 * Converts density-independent pixels to pixels with the system display density and truncates the
 * fraction: 3 dp at density 2.75 gives 8 px.
 */
package com.midevex.friendscollagemaker;

import android.content.res.Resources;

public class SplashScreen {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
