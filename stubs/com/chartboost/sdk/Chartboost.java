// STAND-IN for the Chartboost ad SDK (com.chartboost.sdk.Chartboost): logs each call, shows no ad.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class Chartboost {
	private static final Chartboost _shared = new Chartboost();

	private Chartboost() {}

	public static Chartboost sharedChartboost() {
		return _shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.i("Chartboost", "onCreate(" + activity.getClass().getSimpleName() + ")");
	}

	public void onStart(Activity activity) {
		Log.i("Chartboost", "onStart(" + activity.getClass().getSimpleName() + ")");
	}

	public void startSession() {
		Log.i("Chartboost", "startSession()");
	}

	public void showInterstitial() {
		Log.i("Chartboost", "showInterstitial(): no ad service, nothing shown");
	}

	/** Nothing is ever shown, so there is nothing for Back to close. */
	public boolean onBackPressed() {
		return false;
	}

	public void onDestroy(Activity activity) {
		Log.i("Chartboost", "onDestroy(" + activity.getClass().getSimpleName() + ")");
	}
}
