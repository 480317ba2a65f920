/*
 * Pause menu over the running game. onCreate takes the parent as a GameActivity and sets up an ad
 * through AdvWindow. onShow inflates the menu, binds three buttons and pauses the game; onHide
 * removes the menu view and resumes play. Play only hides the menu, Restart hides it and then
 * restarts, and Home exits to the menu without hiding it.
 */
package com.calrovik.baseDefender.windows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.calrovik.baseDefender.GameActivity;
import com.calrovik.baseDefender.R;

public class Window_GameMenu extends AdvWindow {

	// ------------------------------------------------------------- fields

	private GameActivity _game;

	// ----------------------------------------------------------- handlers		

	public void btPlay_Click(View v) {
		_parent.hideWindow(this);
	}

	public void btRestart_Click(View v) {
		_parent.hideWindow(this);
		_game.restartGame();
	}

	public void btHome_Click(View v) {
		_game.exitToMenu();
	}

	// ---------------------------------------------------------- Window impl

	@Override public void onCreate() {
		// The cast fails unless this window's parent is a GameActivity.
		_game = (GameActivity)_parent;
		_createAdv();
	}

	@Override public void onDestroy() {
		_deleteAdv();
	}

	@Override public void onShow() {
		LayoutInflater inflater = _parent.getLayoutInflater();
		View v = inflater.inflate(R.layout.game_menu, null);
		v.setId(R.layout.game_menu);
		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		_parent.addContentView(v, lp);

		resetHandlers();
		setOnClick(R.id.btPlay, "btPlay_Click");
		setOnClick(R.id.btRestart, "btRestart_Click");
		setOnClick(R.id.btHome, "btHome_Click");

		// The game is paused here and resumed in onHide, so each show must be paired with a hide.
		_game.pauseGame(true);
		
		_showAdv();
	}

	@Override public void onHide() {
		_hideAdv();
		
		View v = _parent.findViewById(R.layout.game_menu);
		((ViewManager) v.getParent()).removeView(v);

		_game.pauseGame(false);
	}

	@Override public boolean onBackButton() {
		return false;
	}

}
