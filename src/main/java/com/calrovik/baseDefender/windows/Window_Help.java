/*
 * Help screen that replays tutorial messages from the first levels. onShow loads up to NUM_LEVELS
 * levels, collects their TutorialData waves in level order, and inserts a fixed shop message after
 * the first level's messages. Each OK press shows the next message, and the window hides when none
 * remain.
 */
package com.calrovik.baseDefender.windows;

import android.view.View;

import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.IWaveData;
import com.calrovik.baseDefender.gameData.LevelData;
import com.calrovik.baseDefender.gameData.LevelDesc;
import com.calrovik.baseDefender.gameData.TutorialData;
import com.calrovik.baseDefender.level.LevelPlayer;
import com.calrovik.baseDefender.ui.Window;

import java.util.ArrayList;

public class Window_Help extends Window {
	
	// -------------------------------------------------------------- consts
	
	private static final int NUM_LEVELS = 5;
	
	// ------------------------------------------------------------ fields
	
	private ArrayList<TutorialData> _messages = new ArrayList<TutorialData>();
	private int _nextMessage = 0;

	// ------------------------------------------------------------ helpers
	
	private boolean _showNextMessage() {
		// Returns false once the list is exhausted; both callers then close the window.
		if (_nextMessage < _messages.size()) {
			final TutorialData td = _messages.get(_nextMessage);
			
			Window_Tutorial.initView(_parent.findViewById(R.id.pTutorial), td.message, td.image, 0, Window_Tutorial.BackOpacity.None);
			_nextMessage++;
			
			return true;
		}
		
		return false;
	}
	
	// ----------------------------------------------------------- handlers

	public void btOk_Click(View v) {
		if (!_showNextMessage()) _parent.hideWindow(this);
	}	

	// ------------------------------------------------------ Window impl
	
	@Override public void onCreate() {
	}

	@Override public void onDestroy() {
	}

	@Override public void onShow() {
		_parent.setContentView(R.layout.main_help);

		resetHandlers();

		LevelDesc[] levels = GameData.getLevels();
		
		// Cleared so that showing the window again does not duplicate messages.
		_messages.clear();
		
		// count = min(levels.length, 5), so with 3 levels only 3 are scanned.
		for(int i = 0, count = Math.min(levels.length, NUM_LEVELS); i < count; ++i) {
			// A level that fails to load adds no messages, and the loop moves on.
			try {				
				LevelData data = LevelPlayer.loadLevel(levels[i]);
				
				for (int k = 0; k < data.waves.length; ++k) {
					IWaveData wd = data.waves[k];
					
					if (wd instanceof TutorialData) {
						_messages.add((TutorialData) wd);
					}
				}
			}
			catch (Exception ex) { }
			
			// add "intermission" message
			if (i == 0) {
				// Added after the first level's messages, even if that level failed to load.
				try {
					TutorialData td = new TutorialData();
					td.message = _parent.getString(R.string.tut_ui_text1);
					td.image = new DrawableId("t_tutorial_intermission_shop");
					_messages.add(td);
				}
				catch (Exception ex2) {
				}
			}
		}
		
		_nextMessage = 0;
		setOnClick(R.id.btOk, "btOk_Click");
		
		// With no messages at all, the window hides at once.
		if (!_showNextMessage()) _parent.hideWindow(this);
	}

	@Override public void onHide() {
	}

	@Override public boolean onBackButton() {
		return false;
	}
	
}
