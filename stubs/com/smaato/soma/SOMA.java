// Stand-in for the Smaato ad SDK (not served): nothing to set up, no ads are fetched.
package com.smaato.soma;

import android.app.Application;

public class SOMA {
    public static void init(Application application) {
    }
}
