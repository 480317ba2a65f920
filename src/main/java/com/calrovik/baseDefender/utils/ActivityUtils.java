package com.calrovik.baseDefender.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calrovik.baseDefender.Globals;

public final class ActivityUtils {

	/** Starts the activity and finishes the caller */
	public static void startActivity(Activity from, Class<?> to) {
		from.startActivity(new Intent(from, to));
		from.finish();
	}

	/** The process was restarted and the globals are gone: go to the startup activity instead */
	public static boolean checkActivityRestart(Activity activity, Class<?> startup) {
		if (Globals.isInitalized || Globals.initError != null)
			return false;

		Log.i("ActivityUtils", "Process restarted: going to " + startup.getSimpleName());
		Intent intent = new Intent(activity, startup);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
		return true;
	}

	/** Opens the game's page in the store */
	public static void doRate(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
