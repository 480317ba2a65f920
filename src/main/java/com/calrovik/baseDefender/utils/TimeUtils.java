/*
 * Helpers for whole days on millisecond epoch timestamps, with a settable override for the current
 * day.
 */
package com.calrovik.baseDefender.utils;

public class TimeUtils {

	/**
	 * This is 86,400,000, which fits in an int, and it is widened to long.
	 */
	public static final long MS_IN_DAY = 24*60*60*1000;
	private static long g_overrideToday = 0;
	
	public static long addDays(final long time,final int days){
		return time+days*MS_IN_DAY;
	}

	public static int daysBetween(long day1, long day2) {
		// Integer division truncates, so timestamps 36 hours apart give 1.
		return (int) ((day1 - day2) / MS_IN_DAY);
	}

	public static long getToday() {
		// An override of 0 means no override.
		if (g_overrideToday != 0) {
			return g_overrideToday;
		} else {
			// Rounds down to the start of the epoch-based day.
			return System.currentTimeMillis() / MS_IN_DAY * MS_IN_DAY;
		}
	}
	
	public static void overrideToday(long today) {
		g_overrideToday = today;
	}
}
