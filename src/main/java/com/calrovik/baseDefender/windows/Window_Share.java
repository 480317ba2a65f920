/*
 * Lays a share dialog over the current screen, with buttons that post a main-menu message to
 * Facebook or Twitter. The game screen is paused while the dialog shows and unpaused when it
 * hides. The view takes its layout id as its view id, so onHide can find and remove it.
 */
package com.calrovik.baseDefender.windows;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.calrovik.baseDefender.GameActivity;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.ui.Window;

public class Window_Share extends Window {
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
		View v = _parent.findViewById(R.layout.dlg_main_share);
		((ViewManager) v.getParent()).removeView(v);
		if (_parent instanceof GameActivity)
			((GameActivity) _parent).pauseGame(false);
	}

	@Override
	public void onShow() {
		View v = _parent.getLayoutInflater().inflate(R.layout.dlg_main_share, null);
		v.setId(R.layout.dlg_main_share);
		_parent.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		resetHandlers();

		setOnClick(R.id.btFacebook, "btFacebook_Click");
		setOnClick(R.id.btTwitter, "btTwitter_Click");

		if (_parent instanceof GameActivity)
			((GameActivity) _parent).pauseGame(true);
	}

	public void btFacebook_Click(View v) {
		// If the connectivity check fails, nothing is posted and the dialog stays open.
		if (Globals.checkInternetConnection(true)) {
			_parent.initFacebook();
			// The {$gameUrl} token in the message text is replaced with the game URL. The Facebook
			// post also carries the image URL.
			_parent.getFacebook()
					.postMessage(
							GameData.getGlobals().getImageUrl(),
							Globals.resources
									.getString(R.string.sh_mainMenu_text)
									.replace("{$gameUrl}",
											GameData.getGlobals().getGameUrl()));
			_parent.hideWindow(this);
		}
	}

	public void btTwitter_Click(View v) {
		if (Globals.checkInternetConnection(true)) {
			_parent.initTwitter();
			_parent.getTwitter().post(Globals.resources.getString(R.string.sh_mainMenu_text).replace("{$gameUrl}", GameData.getGlobals().getGameUrl()));
			_parent.hideWindow(this);
		}
	}
}
