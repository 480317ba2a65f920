/*
 * Shows a menu of three profile slots, numbered 0 to 2, and wires their buttons to click handlers
 * that are looked up by method name. onShow clears any selected profile, loads the main layout,
 * then rebuilds each slot container through _updateProfile. A slot with a saved profile gets a
 * summary of its money and level plus continue, delete and shop buttons. An empty slot gets only a
 * new-game button. Both continue and new game go through _setProfile, which creates the profile if
 * it is missing and then opens either the game or the intermission screen.
 */
package com.calrovik.baseDefender.windows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrovik.baseDefender.Fonts;
import com.calrovik.baseDefender.GameActivity;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.IntermissionActivity;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.DifficultyData;
import com.calrovik.baseDefender.ui.Window;
import com.calrovik.baseDefender.utils.ActivityUtils;
import com.calrovik.baseDefender.utils.GuiUtils;

public class Window_Profiles extends Window {
	ViewGroup _profile1;
	ViewGroup _profile2;
	ViewGroup _profile3;

	/**
	 * The activity starts only when select succeeds. A slot created just now goes straight to
	 * gameplay, while a slot that already existed resumes at the intermission screen.
	 */
	private void _setProfile(int no) {
		if (!Globals.profiles.exists(no)) {
			Globals.profiles.create(no);
			if (Globals.profiles.select(no))
				_startGame();
		} else if (Globals.profiles.select(no))
			_startIntermission();
	}

	private void _startGame() {
		ActivityUtils.startActivity(_parent, GameActivity.class);
	}

	private void _startIntermission() {
		ActivityUtils.startActivity(_parent, IntermissionActivity.class);
	}

	/**
	 * Rebuilds one slot from scratch. Handlers bound to the old child views are reset before those
	 * views are removed. Handler names use the 1-based slot number, so no 1 gives btP2_Click,
	 * btP2Del_Click and btP2Shop_Click, and these must match the public methods below.
	 */
	private void _updateProfile(ViewGroup vg, int no) {
		resetHandlersForChildren(vg);
		vg.removeAllViews();
		LayoutInflater inflater = _parent.getLayoutInflater();

		View pv;
		String contName = "btP" + (no + 1) + "_Click";
		String delName = "btP" + (no + 1) + "Del_Click";
		String shopName = "btP" + (no + 1) + "Shop_Click";
		if (Globals.profiles.exists(no)) {
			pv = inflater.inflate(R.layout.main_profiles_existing, null);
			Profile profile = Globals.profiles.get(no);
			GuiUtils.setText(pv.findViewById(R.id.txtGold), Integer
					.toString(profile.getGold()));
			GuiUtils.setText(pv.findViewById(R.id.txtSilver), Integer
					.toString(profile.getSilver()));
			// The level is stored 0-based and shown 1-based, so a stored 0 shows as 1.
			GuiUtils.setText(pv.findViewById(R.id.txtLevel), Integer
					.toString(profile.getCurrentLevel() + 1));

			DifficultyData diff = profile.getDifficulty();
			// The difficulty label is hidden when its localized name is null or empty.
			if ((diff.locName != null) && (diff.locName.length() > 0)) {
				GuiUtils.setText(pv.findViewById(R.id.txtDifficulty),
						diff.locName);

				GuiUtils
						.setFont(pv.findViewById(R.id.txtDifficulty), Fonts.TITLE);
				GuiUtils.setVisible(pv.findViewById(R.id.txtDifficulty), true);
			} else
				GuiUtils.setVisible(pv.findViewById(R.id.txtDifficulty), false);
			setOnClick((Button) pv.findViewById(R.id.btContinueP), contName);
			setOnClick((Button) pv.findViewById(R.id.btDeleteP), delName);
			setOnClick((Button) pv.findViewById(R.id.btShopP), shopName);
		} else {
			pv = inflater.inflate(R.layout.main_profiles_new, null);
			// The new-game button reuses the continue handler name, so both kinds of slot end in
			// _setProfile.
			setOnClick((Button) pv.findViewById(R.id.btNewGameP), contName);
		}
		GuiUtils.setFont(pv.findViewById(R.id.txtItemTitle), Fonts.TITLE);
		vg.addView(pv);
	}

	public void btP1Del_Click(View v) {
		_parent.showWindow(new Window_DeleteProfile(0));
	}

	/**
	 * The shop opens only if this slot can be selected, because the shop reads and credits the
	 * current profile.
	 */
	public void btP1Shop_Click(View v) {
		if (Globals.profiles.select(0))
			_parent.showWindow(new Window_Shop());
	}

	public void btP1_Click(View v) {
		_setProfile(0);
	}

	public void btP2Del_Click(View v) {
		_parent.showWindow(new Window_DeleteProfile(1));
	}

	public void btP2Shop_Click(View v) {
		if (Globals.profiles.select(1))
			_parent.showWindow(new Window_Shop());
	}

	public void btP2_Click(View v) {
		_setProfile(1);
	}

	public void btP3Del_Click(View v) {
		_parent.showWindow(new Window_DeleteProfile(2));
	}

	public void btP3Shop_Click(View v) {
		if (Globals.profiles.select(2))
			_parent.showWindow(new Window_Shop());
	}

	public void btP3_Click(View v) {
		_setProfile(2);
	}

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
	}

	@Override
	public void onShow() {
		// Clears the selection, so coming back to this menu leaves no profile current until one is
		// picked.
		Globals.profiles.unselect();
		_parent.setContentView(R.layout.main_profiles);
		resetHandlers();
		setFont(R.id.txtWindowTitle, Fonts.TITLE);

		_profile1 = (ViewGroup) _parent.findViewById(R.id.profile1);
		_profile2 = (ViewGroup) _parent.findViewById(R.id.profile2);
		_profile3 = (ViewGroup) _parent.findViewById(R.id.profile3);
		_updateProfile(_profile1, 0);
		_updateProfile(_profile2, 1);
		_updateProfile(_profile3, 2);
	}
}
