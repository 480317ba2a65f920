/*
 * Wraps the app's private "settings" SharedPreferences file with typed getters and setters for
 * notify, adv, sound and music flags and two long timestamps. Each getter supplies its own default
 * when the key is absent. Each setter writes its one key with commit(), which saves synchronously
 * before returning.
 */
package com.calrovik.baseDefender;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    /**
     * Static, so every AppSettings instance reads and writes through the handle set by the most
     * recent constructor call. A constructor must have run before any getter or setter is used.
     */
    private static SharedPreferences _settings;

    public static final String APP_PREFERENCES = "settings";
    public static final String APP_PREFERENCES_NOTIFY_DISABLED = "notifyDisabled";
    public static final String APP_PREFERENCES_NOTIFY_DATE = "lastNotified";
    public static final String APP_PREFERENCES_LAUNCH_DATE = "lastLaunched";
    public static final String APP_PREFERENCES_ADV_DISABLED = "advDisabled";
    public static final String APP_PREFERENCES_SOUND = "enableSound";
    public static final String APP_PREFERENCES_MUSIC = "enableMusic";

    public AppSettings(Context context) {
        _settings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isNotifyDisabled() {
        return _settings.getBoolean(APP_PREFERENCES_NOTIFY_DISABLED, false);
    }

    public void setNotifyDisabled(boolean value) {
        SharedPreferences.Editor prefs = _settings.edit();
        prefs.putBoolean(APP_PREFERENCES_NOTIFY_DISABLED, value);
        prefs.commit();
    }

    public long getLastNotify() {
        return _settings.getLong(APP_PREFERENCES_NOTIFY_DATE, 0);
    }

    public void setLastNotify(long value) {
        SharedPreferences.Editor prefs = _settings.edit();
        prefs.putLong(APP_PREFERENCES_NOTIFY_DATE, value);
        prefs.commit();
    }

    public long getLastLaunched() {
        // Defaults to 0, so on a fresh install the check today > 0 in GameActivity.onCreate
        // succeeds and stores the first launch date.
        return _settings.getLong(APP_PREFERENCES_LAUNCH_DATE, 0);
    }

    public void setLastLaunched(long value) {
        SharedPreferences.Editor prefs = _settings.edit();
        prefs.putLong(APP_PREFERENCES_LAUNCH_DATE, value);
        prefs.commit();
    }

    /**
     * Defaults to false, so the adv flag reads as not disabled until setAdvDisabled(true) has been
     * stored.
     */
    public boolean isAdvDisabled() {
        return _settings.getBoolean(APP_PREFERENCES_ADV_DISABLED, false);
    }

    public void setAdvDisabled(boolean value) {
        SharedPreferences.Editor prefs = _settings.edit();
        prefs.putBoolean(APP_PREFERENCES_ADV_DISABLED, value);
        prefs.commit();
    }

    public boolean isSoundsEnabled() {
        return _settings.getBoolean(APP_PREFERENCES_SOUND, true); // sounds enabled by default
    }

    public void setSoundsEnabled(boolean value) {
        SharedPreferences.Editor prefs = _settings.edit();
        prefs.putBoolean(APP_PREFERENCES_SOUND, value);
        prefs.commit();
    }

    public boolean isMusicEnabled() {
        return _settings.getBoolean(APP_PREFERENCES_MUSIC, true); // music enabled by default
    }

    public void setMusicEnabled(boolean value) {
        SharedPreferences.Editor prefs = _settings.edit();
        prefs.putBoolean(APP_PREFERENCES_MUSIC, value);
        prefs.commit();
    }
}
