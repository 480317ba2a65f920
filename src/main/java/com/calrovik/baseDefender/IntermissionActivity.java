/*
 * Shows the intermission window and ties menu music to the activity lifecycle and window focus. It
 * opens and closes usage-report sessions and drives Chartboost, which is created in onCreate and
 * then used by onStart, onBackPressed and onDestroy. In debug builds it adds an options menu that
 * grants currency and switches the profile's difficulty.
 */
package com.calrovik.baseDefender;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.chartboost.sdk.Chartboost;
import com.calrovik.baseDefender.gameData.DifficultyData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.NamedData;
import com.calrovik.baseDefender.ui.WindowManager;
import com.calrovik.baseDefender.utils.ActivityUtils;
import com.calrovik.baseDefender.windows.Window_Intermission;
import com.calrovik.baseDefender.world.Sounds;

/**
 * Заставка игры + выбор сложности + инвентори
 */
public class IntermissionActivity extends WindowManager {

	@Override
	public void onBackPressed() {
		// Chartboost gets Back first; the default handling, which closes the activity, runs only
		// when Chartboost returns false.
		if (cb.onBackPressed() == false) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Intermission", "onCreate");
		
		super.onCreate(savedInstanceState);

		// When the restart check fires, onCreate returns before the window or Chartboost is
		// created, so cb is still null at that point; onDestroy checks for that.
		if (ActivityUtils.checkActivityRestart(this, StartupActivity.class)) {
			return;
		}

		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		/** Окно с меню */
		showWindow(new Window_Intermission());

	    /** ChartBoost */
	    cb = Chartboost.sharedChartboost();
	    String appId = "YOUR_CHARTBOOST_APP_ID";
	    String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	    cb.onCreate(this, appId, appSignature, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cb != null)
		    cb.onDestroy(this);
	}
	
	@Override
	protected void onPause() {
		Log.i("Intermission", "onPause");
		
        // Music is paused while the activity is in the background and resumed in onResume;
        // onWindowFocusChanged does the same for focus loss.
        Sounds.pauseMusic(true);
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Log.i("Intermission", "onResume");
		
        Sounds.pauseMusic(false);
		
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		Log.i("Intermission", "onStop");
        
        /** UsageReport */
		UsageReport.endSession(this);
		
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		Log.i("Intermission", "onStart");
		
		super.onStart();

		/** UsageReport */
		UsageReport.startSession(this);
		
        /** Запускаем меню */
        Sounds.playMusic(R.raw.music_menu_01);
		
        /** ChartBoost */
        cb.onStart(this);
        cb.startSession();
        
        /** Показываем рекламу начиная со второго уровня, если она не отключена */
        if ((Globals.profiles.getCurrent().getCurrentLevel() >= 2) && ! Globals.settings.isAdvDisabled()) {
        	// An interstitial is shown only once the current profile has reached level 2 and the
        	// settings do not disable ads.
        	cb.showInterstitial();
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (Globals.isDebugBuild) {
			super.onCreateOptionsMenu(menu);

			menu.add(0, 2, 0, "+10000 silver");
			menu.add(0, 3, 0, "+100 gold");
			
			// Difficulty items take ids from 100 upward in list order, above the fixed ids 2 and
			// 3, so onOptionsItemSelected can turn an id back into a list index.
			int id = 100;
			for (NamedData item : GameData.getDataList(GameData.T_DIFFICULTY)) {
				DifficultyData diff = (DifficultyData) item;
				menu.add(0, id++, 0, "set " + diff.name);
			}
			
			return true;
		} else {
			return super.onCreateOptionsMenu(menu);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			Profile profile = Globals.profiles.getCurrent();
			
			profile.changeSilver(10000);
			profile.save();
			
			// The money display is refreshed only when the intermission window is on top, since
			// another window may cover it.
			if (getTopWindow() instanceof Window_Intermission) {
				Window_Intermission wnd = (Window_Intermission) getTopWindow();
				wnd.updateMoney();
			}
			
			/** Report to analytics */
			UsageReport.reportPayment(1.99f);
			
			return true;
		
		} else if (item.getItemId() == 3) {
			Profile profile = Globals.profiles.getCurrent();
			
			profile.changeGold(100);
			profile.save();

			/** Report to analytics */
			UsageReport.reportPayment(9.99f);

			if (getTopWindow() instanceof Window_Intermission) {
				Window_Intermission wnd = (Window_Intermission) getTopWindow();
				wnd.updateMoney();
			}
			
			return true;

		} else if (item.getItemId() >= 100) {
			// The offset undoes the numbering from onCreateOptionsMenu: id 102 selects the third
			// difficulty in the list.
			int id = item.getItemId() - 100;
			
			Profile profile = Globals.profiles.getCurrent();
			profile.setDifficulty((DifficultyData) GameData.getDataList(GameData.T_DIFFICULTY).get(id));
			profile.save();
		}
		
        // Difficulty items also reach this line, so they return false even though they were
        // handled.
        return false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i("Intermission", "onWindowFocusChanged(" + hasFocus + ")");
		
        Sounds.pauseMusic(!hasFocus);
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	// **********************************************************************************************************************************************************
	private Chartboost cb;
	
	// **********************************************************************************************************************************************************
}
