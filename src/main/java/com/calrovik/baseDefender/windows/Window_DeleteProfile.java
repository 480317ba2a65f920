/*
 * Confirmation dialog that deletes one stored profile. onShow inflates the dialog and tags its
 * root with the layout's resource id so onHide can find and remove it. OK deletes the profile
 * whose id was given to the constructor; OK and Cancel both close the window.
 */
package com.calrovik.baseDefender.windows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.calrovik.baseDefender.Fonts;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.ui.Window;

public class Window_DeleteProfile extends Window {

	// ------------------------------------------------------------- fields

	int _profileId;

	// ------------------------------------------------------------ ctor

	public Window_DeleteProfile(int profileId) {
		_profileId = profileId;
	}

	// ----------------------------------------------------------- handlers		

	public void btCancel_Click(View v) {
		_parent.hideWindow(this);
	}

	public void btOk_Click(View v) {
		// The profile is deleted before the window hides.
		Globals.profiles.delete(_profileId);
		
		_parent.hideWindow(this);
	}

	// ---------------------------------------------------------- Window impl

	@Override public void onCreate() {
	}

	@Override public void onDestroy() {
	}

	@Override public void onShow() {
		LayoutInflater inflater = _parent.getLayoutInflater();
		View v = inflater.inflate(R.layout.dlg_profile_del, null);
		// The layout resource id doubles as the view id; onHide finds the view by this same id, so
		// the two must match.
		v.setId(R.layout.dlg_profile_del);
		
		// set font
		setFont(v.findViewById(R.id.txtWindowTitle), Fonts.TITLE);
		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		_parent.addContentView(v, lp);

		resetHandlers();
		// Handlers are named by string and must match the public method names exactly.
		setOnClick(R.id.btOk, "btOk_Click");
		setOnClick(R.id.btCancel, "btCancel_Click");
	}

	@Override public void onHide() {
		View v = _parent.findViewById(R.layout.dlg_profile_del);
		((ViewManager) v.getParent()).removeView(v);
	}

	/**
	 * The back button is not consumed by this dialog.
	 */
	@Override public boolean onBackButton() {
		return false;
	}

}
