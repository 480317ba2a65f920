/*
 * Lays a rate prompt over the current screen and pauses the game while it is visible, when the
 * host is the game activity. The inflated view takes its layout id as its view id, so onHide can
 * find and detach it. OK just closes the prompt; Rate calls the rating helper and then closes.
 */
package com.calrovik.baseDefender.windows;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.calrovik.baseDefender.GameActivity;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.ui.Window;
import com.calrovik.baseDefender.utils.ActivityUtils;

public class Window_Rate extends Window {
	@Override
	public boolean onBackButton() {
		return false;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onHide() {
		View v = _parent.findViewById(R.layout.dlg_rate);
		((ViewManager) v.getParent()).removeView(v);
		// Unpauses, matching the pause done in onShow.
		if (_parent instanceof GameActivity)
			((GameActivity) _parent).pauseGame(false);
	}

	@Override
	public void onShow() {
		View v = _parent.getLayoutInflater().inflate(R.layout.dlg_rate, null);
		v.setId(R.layout.dlg_rate);
		_parent.addContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		resetHandlers();

		setOnClick(R.id.btOk, "btOk_Click");
		setOnClick(R.id.btRate, "btRate_Click");

		if (_parent instanceof GameActivity)
			((GameActivity) _parent).pauseGame(true);
	}

	public void btOk_Click(View v) {
		_parent.hideWindow(this);
	}

	public void btRate_Click(View v) {
		ActivityUtils.doRate(_parent);
		_parent.hideWindow(this);
	}
}
