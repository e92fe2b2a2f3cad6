// Stand-in for Google's mobile ads SDK (not served): plain, nothing is set up or fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
