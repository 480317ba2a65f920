/*
 * Runs the main menu screen. On creation it may hand off to a restart through the startup
 * activity. Otherwise it sets the window format, shows the main menu window and reports any
 * GameData init or localization error held in Globals with OK dialogs. Debug builds get an options
 * menu that can end the process, shift the current day, toggle slow game speed, log out of
 * Facebook, or jump straight into any level on profile 0. Lifecycle and focus callbacks keep the
 * menu music and the usage-report session in step with whether the screen is visible.
 */
package com.calrovik.baseDefender;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.LevelDesc;
import com.calrovik.baseDefender.ui.WindowManager;
import com.calrovik.baseDefender.utils.ActivityUtils;
import com.calrovik.baseDefender.utils.TimeUtils;
import com.calrovik.baseDefender.windows.Window_MainMenu;
import com.calrovik.baseDefender.world.Sounds;

import java.util.Date;

public class MainMenuActivity extends WindowManager {

    @Override    
    public void onCreate(Bundle savedInstanceState) {
        Log.i("MainMenu", "onCreate");
         
        // When a restart is needed, setup stops here, but super.onCreate must still be called,
        // because Android requires it of every onCreate.
        if (ActivityUtils.checkActivityRestart(this, StartupActivity.class)) {
        	super.onCreate(savedInstanceState);
        	return;
        }
    	
        Log.i("android_id", Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID));
    	
        getWindow().setFormat(PixelFormat.RGBA_8888);
    	
    	super.onCreate(savedInstanceState);
    	
    	showWindow(new Window_MainMenu());

    	Log.i("MainMenu", "Today set to " + new Date(TimeUtils.getToday()));    
        	
    	if (Globals.initError!=null) {
    		showOkDialog("GameData init error:\n" + Globals.initError, "Close");
    	}
    	// lastLocError is cleared once shown so a recreated menu does not show it again. initError
    	// is left set, so it is reported on every creation.
    	if (Globals.lastLocError!=null) {
    		showOkDialog("Loc error:\n" + Globals.lastLocError, "Close");
    		Globals.lastLocError = null;
    	}
    }
        
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		if (Globals.isDebugBuild) {
			super.onCreateOptionsMenu(menu);
			// Tool items use ids 1 to 5 and level i uses id 100 + i; onOptionsItemSelected
			// subtracts 100 to get the index back. Levels are added from last to first, so the
			// highest level is listed first.
			LevelDesc[] levels = GameData.getLevels();
	        menu.add(0, 1, 0, "KILL Process");
	        menu.add(0, 2, 0, "set day -1");
	        menu.add(0, 3, 0, "set day +1");
	        menu.add(0, 4, 0, "Slowpoke mode");
	        menu.add(0, 5, 0, "FB logout");

	        for (int i = levels.length-1; i >= 0; i--) {
		        // For example, index 0 named "Base" with powerMult 2 is labelled "1: Base x2".
		        menu.add(0, i + 100, 0, Integer.toString(i + 1) + ": " + levels[i].name + " x" + levels[i].powerMult);        	
	        }
	        return true;
		}
		else {
	        return super.onCreateOptionsMenu(menu);
		}
    }
    	
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = false;
        if (item.getItemId() == 1) {
        	
        	Log.i("MainMenu", "kill application!");
        	
        	// set activity result
        	BaseDefender app = (BaseDefender)getApplication();
        	// The exit code is stored on the application object before finish, for whatever runs
        	// after this activity ends.
        	app.setResult(BaseDefender.CODE_EXIT_WITH_RESTART);
        	
        	finish();

        	result = true;
        }
        else if (item.getItemId() == 2) {
        	// Moves the overridden day back by one. Profile's daily-visit logic reads the same
        	// TimeUtils.getToday, so this lets streak rewards be tested.
        	TimeUtils.overrideToday(TimeUtils.addDays(TimeUtils.getToday(), -1));
        	Log.i("MainMenu", "Today set to " + new Date(TimeUtils.getToday()));
        	showOkDialog("Today set to " + new Date(TimeUtils.getToday()), "Ok");
        	result = true;
        }
        else if (item.getItemId() == 3) {
        	TimeUtils.overrideToday(TimeUtils.addDays(TimeUtils.getToday(), 1));
        	Log.i("MainMenu", "Today set to " + new Date(TimeUtils.getToday()));
        	showOkDialog("Today set to " + new Date(TimeUtils.getToday()), "Ok");
        	result = true;
        }        
        else if (item.getItemId() == 4) {
        	// Toggles between normal speed and quarter speed. Any value other than exactly 1
        	// switches back to 1.
        	if (Globals.gameSpeedK==1.0f)
        		Globals.gameSpeedK = 1f/4f;
        	else
        		Globals.gameSpeedK = 1f;
        	Log.i("MainMenu", "gameSpeedK set to " + Globals.gameSpeedK);
        	showOkDialog("Game speed is x" + Globals.gameSpeedK, "Ok");
        	result = true;
        }
        else if (item.getItemId() == 5) {
        	if (getFacebook()!=null) {
        		getFacebook().logout();
        	}
        	result = true;
        }
        else {
	        // Any other id below 100 gives a negative index and fails the range check, so the
	        // method returns false.
	        int levelIdx = item.getItemId() - 100;     
	        LevelDesc[] levels = GameData.getLevels();
	        if (levelIdx >= 0 && levelIdx < levels.length) {
	        	// Debug level jumps always use profile slot 0. The slot is created on demand, and
	        	// the game starts only if selecting it succeeds; otherwise result stays false.
	        	if (!Globals.profiles.exists(0)) {
	        		Globals.profiles.create(0);
	        	}
	        	if (Globals.profiles.select(0)) {
	        		Globals.profiles.getCurrent().setCurrentLevel(levelIdx);
        			ActivityUtils.startActivity(this, GameActivity.class);
        			result = true;
	        	}
	        }
        }
        
        return result;
    }
    
    
    @Override
    protected void onPause() {
        Log.i("MainMenu", "onPause");
        // Music is paused here and resumed in onResume. Focus changes pause and resume it as well.
        Sounds.pauseMusic(true);
        super.onPause();
    }

    
    @Override
    protected void onResume() {
        Log.i("MainMenu", "onResume");
        Sounds.pauseMusic(false);
        super.onResume();
    }


	@Override
	protected void onStart() {
        Log.i("MainMenu", "onStart");
		super.onStart();
		
    	// The usage session opened here is closed in onStop, so each visible span of the menu is
    	// one session.
    	UsageReport.startSession(this);    	
    	
    	// play BG music
		Sounds.playMusic(R.raw.music_menu_01);
	}




	@Override
	protected void onStop() {
        Log.i("MainMenu", "onStop");
        
    	UsageReport.endSession(this);

		super.onStop();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("MainMenu", "onWindowFocusChanged(" + hasFocus + ")");
        Sounds.pauseMusic(!hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }
}
