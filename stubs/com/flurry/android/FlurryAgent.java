// STAND-IN for the Flurry analytics SDK (com.flurry.android.FlurryAgent): logs each call, sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private FlurryAgent() {}

	public static void setReportLocation(boolean reportLocation) {
		Log.i("FlurryAgent", "setReportLocation(" + reportLocation + ")");
	}

	/**
	 * This stub ignores apiKey. Flurry uses it to identify the app whose sessions it reports.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "onStartSession(" + context.getClass().getSimpleName() + ")");
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "onEndSession(" + context.getClass().getSimpleName() + ")");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i("FlurryAgent", "logEvent(" + eventId + ", " + parameters + ")");
	}
}
