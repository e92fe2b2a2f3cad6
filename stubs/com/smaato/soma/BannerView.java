// Stand-in for the Smaato ad SDK's banner (not served): a plain view that keeps its ad settings and fetches nothing.
package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerView extends View {
    private final AdSettings adSettings = new AdSettings();

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    // No ad server here: nothing reloads, scales or locates, no listener is called and nothing is fetched.
    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void addAdListener(AdListenerInterface listener) {
    }

    public void setAutoReloadFrequency(int seconds) {
    }

    public void setScalingEnabled(boolean enabled) {
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void asyncLoadNewBanner() {
    }
}
