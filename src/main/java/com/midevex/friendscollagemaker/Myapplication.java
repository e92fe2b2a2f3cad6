/*
 * Starts crash reporting, the banner ad SDK and mobile ads once per process, before any activity
 * runs. A failure to load the AsyncTask class is ignored.
 */
package com.midevex.friendscollagemaker;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.smaato.soma.SOMA;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		SOMA.init(this);
		try { Class.forName("android.os.AsyncTask"); } catch (Throwable ignore) {}
		com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), getString(R.string.App_id));

	}
}
