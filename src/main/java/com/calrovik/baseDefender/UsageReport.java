/*
 * Static wrappers that send analytics to Flurry: session start and end for a context, a payment
 * event carrying its cost, and a shop-opened event with no parameters.
 */
package com.calrovik.baseDefender;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Отчёты об использовании для аналитики (Flurry)
 */
public final class UsageReport {
	private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	public static void startSession(Context context) {
		FlurryAgent.onStartSession(context, FLURRY_API_KEY);
	}

	public static void endSession(Context context) {
		FlurryAgent.onEndSession(context);
	}

	public static void reportPayment(float cost) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The cost is formatted with two decimals in the default locale. For example, 1.5f becomes
		// "1.50", and some locales write a comma instead of the point.
		params.put("cost", String.format("%.2f", cost));
		FlurryAgent.logEvent("Payment", params);
	}

	public static void reportShopOpened() {
		FlurryAgent.logEvent("ShopOpened", new HashMap<String, String>());
	}
}
