/*
 * Sets up process-wide state when the app starts and tears it down on termination. On start it
 * logs heap figures, registers a receiver for the user-present broadcast, configures Flurry and
 * initialises Globals settings from the application context. It also carries an exit code that
 * other code sets with setResult and reads with getResult, using the three CODE_ constants.
 */
package com.calrovik.baseDefender;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.calrovik.baseDefender.utils.TimeUtils;

public class BaseDefender extends Application {
    private Handler _handler;
    /**
     * Starts at CODE_NONE, and only setResult changes it.
     */
    private int     _exitCode = CODE_NONE;

    private SystemActReciever _sysReciever;

    public final static int CODE_NONE              = 0;
    public final static int CODE_EXIT_APP          = 1;
    public final static int CODE_EXIT_WITH_RESTART = 2;

    public int getResult() { return _exitCode; }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Application", "onCreate");

        // dump memory info
        Runtime info = Runtime.getRuntime();
        long max  = info.maxMemory();
        long free = info.freeMemory();

        Log.v("Application", "maxMemory:" + Long.toString(max) + ", freeMemory:" + Long.toString(free));

        _sysReciever = new SystemActReciever();
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(_sysReciever, filter);
        TimeUtils.overrideToday(0);
        // Flurry must not report location
        FlurryAgent.setReportLocation(false);
        _handler = new Handler();
        Globals.isInitalized = false;
        Globals.initSettings(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        Log.i("Application", "onTerminate");

        // Unregisters the same receiver that onCreate registered, so the two calls must stay
        // paired.
        unregisterReceiver(_sysReciever);
        _sysReciever = null;

        Globals.deinit();

        super.onTerminate();
    }

    public void setResult(int code) { _exitCode = code; }

    public void unloadGlobals() {
        Log.i("Application", "unloadGlobals");
        Globals.deinit();
    }
}
