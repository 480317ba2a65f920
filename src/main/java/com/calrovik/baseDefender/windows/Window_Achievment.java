/*
 * Dialog for a newly reached achievement. checkAchievments asks the profile for an achievement,
 * advances its level and shows this window if the advance succeeds. onShow inflates the dialog
 * into the activity, fills in one achievement item and binds the three buttons; onHide removes the
 * inflated view by the id that onShow set. The share buttons fill a localized template and post it
 * to Facebook or Twitter.
 */
package com.calrovik.baseDefender.windows;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.achievments.ProfileAchievment;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.ui.Window;
import com.calrovik.baseDefender.ui.WindowManager;

/**
 * Диалог полученного достижения
 */
public class Window_Achievment extends Window {
	private ProfileAchievment _achievment;

	public Window_Achievment(ProfileAchievment achievment) {
		_achievment = achievment;
	}

	/** Advances the profile's next achievement that can advance and shows it */
	public static void checkAchievments(WindowManager wm, Profile profile) {
		ProfileAchievment a = profile.checkAchievments();
		// The window appears only when advanceLevel succeeds, and each call handles at most one
		// achievement.
		if (a != null && a.advanceLevel(profile))
			wm.showWindow(new Window_Achievment(a));
	}

	private String _message() {
		// Fills in the achievement name; each share button fills in the game URL placeholder.
		return Globals.resources.getString(R.string.sh_achievment_text).replace("{$achievmentName}", _achievment.getData().locName);
	}

	public void btFacebook_Click(View v) {
		if (Globals.checkInternetConnection(true)) {
			// The Facebook helper is initialized before getFacebook() is used.
			_parent.initFacebook();
			_parent.getFacebook().postMessage(_achievment.getData().imageUrl, _message().replace("{$gameUrl}", GameData.getGlobals().getGameUrl()));
		}
	}

	public void btTwitter_Click(View v) {
		if (Globals.checkInternetConnection(true)) {
			_parent.initTwitter();
			_parent.getTwitter().post(_message().replace("{$gameUrl}", GameData.getGlobals().getGameUrl()));
		}
	}

	public void btNext_Click(View v) {
		_parent.hideWindow(this);
	}

	@Override public void onCreate() {
	}

	@Override public void onDestroy() {
	}

	@Override public void onShow() {
		View v = _parent.getLayoutInflater().inflate(R.layout.dlg_achievment, null);
		// The layout's resource id doubles as the view id, so onHide can find this exact view
		// again.
		v.setId(R.layout.dlg_achievment);
		_parent.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ViewGroup pAchievment = (ViewGroup) v.findViewById(R.id.pAchievment);
		View item = _parent.getLayoutInflater().inflate(R.layout.item_achievment, pAchievment, false);
		pAchievment.addView(item);
		AchievmentListAdapter.setAchievmentView(_parent, _achievment, item, true);

		// Old handlers are cleared before binding by method name, so these strings must match the
		// public click methods above.
		resetHandlers();
		setOnClick(R.id.btDlgFacebook, "btFacebook_Click");
		setOnClick(R.id.btDlgTwitter, "btTwitter_Click");
		setOnClick(R.id.btNext, "btNext_Click");
	}

	@Override public void onHide() {
		View v = _parent.findViewById(R.layout.dlg_achievment);
		((ViewManager) v.getParent()).removeView(v);
	}

	@Override public boolean onBackButton() {
		return false;
	}
}
