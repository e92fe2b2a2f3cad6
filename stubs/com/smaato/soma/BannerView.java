// Stand-in for the Smaato ad SDK's banner (not served): a plain view that keeps its settings and fetches nothing.
package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BannerView extends View {
    private final AdSettings adSettings = new AdSettings();
    private final ArrayList<AdListenerInterface> adListeners = new ArrayList<>();
    private boolean autoReloadEnabled;
    private int autoReloadFrequency;
    private boolean scalingEnabled;
    private boolean locationUpdateEnabled;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAutoReloadEnabled(boolean enabled) {
        autoReloadEnabled = enabled;
    }

    public void addAdListener(AdListenerInterface listener) {
        adListeners.add(listener);
    }

    public void setAutoReloadFrequency(int seconds) {
        autoReloadFrequency = seconds;
    }

    public void setScalingEnabled(boolean enabled) {
        scalingEnabled = enabled;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
        locationUpdateEnabled = enabled;
    }

    /** No ad server here: nothing is fetched and no listener is called. */
    public void asyncLoadNewBanner() {
    }
}
