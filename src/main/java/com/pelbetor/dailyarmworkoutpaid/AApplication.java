package com.pelbetor.dailyarmworkoutpaid;

import android.app.Application;

/**
 * The application object. It keeps its own instance for the activities and carries the build
 * flags: this build is the Google Play one.
 */
public class AApplication extends Application {

	private static AApplication instance;

	public final boolean isGooglePlayBuild = true;
	public final boolean isAmazonBuild = false;
	/**
	 * Chooses between the two Amazon store builds; read only when isAmazonBuild is set.
	 */
	public final boolean isAmazonVariant = false;

	public static AApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
