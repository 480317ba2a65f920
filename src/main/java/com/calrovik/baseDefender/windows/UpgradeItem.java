/*
 * One upgrade button in the upgrade grid. It inflates the button layout into a parent at the given
 * margins, shows the icon and the current level out of the maximum, and reports clicks to its
 * IUpgradeList owner. Static helpers use the current profile's upgrade levels to decide whether an
 * upgrade can be raised, and fill or hide a Window's prerequisite panel. updateState() picks the
 * background drawable by name from the open and selected state, and must run again after the
 * profile changes.
 */
package com.calrovik.baseDefender.windows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.upgrades.OpenPrerequsite;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;
import com.calrovik.baseDefender.ui.Window;

import java.util.ArrayList;

/**
 * Кнопка улучшения в сетке окна между уровнями
 */
public class UpgradeItem {
	/**
	 * There are four slots, so at most four prerequisites are shown; further entries in the list
	 * are not displayed.
	 */
	private static final int[] PREREQ_IMAGES = { R.id.imgDisabled1, R.id.imgDisabled2, R.id.imgDisabled3, R.id.imgDisabled4 };
	private static final int[] PREREQ_TEXTS = { R.id.txtDisabled1, R.id.txtDisabled2, R.id.txtDisabled3, R.id.txtDisabled4 };

	private IUpgradeList _owner;
	private UpgradeData _data;
	private View _view;
	private View _btUpgrade;
	private ImageView _imgIcon;
	private TextView _txtLevel;
	private boolean _selected;

	public UpgradeItem(IUpgradeList owner, LayoutInflater inflater, ViewGroup parent, UpgradeData data, int x, int y) {
		_owner = owner;
		_data = data;
		// Inflating with the parent but without attaching yields margin layout params, so the
		// margins can be set before addView.
		_view = inflater.inflate(R.layout.control_upgrade, parent, false);

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) _view.getLayoutParams();
		lp.leftMargin = x;
		lp.topMargin = y;
		parent.addView(_view, lp);

		_btUpgrade = _view.findViewById(R.id.btUpgrade);
		_imgIcon = (ImageView) _view.findViewById(R.id.imgIcon);
		_txtLevel = (TextView) _view.findViewById(R.id.txtUpgradeLevel);

		_imgIcon.setImageBitmap(Globals.bitmaps.getUiBitmap(_data.icon));
		_btUpgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_owner.doSelectUpgrade(UpgradeItem.this);
			}
		});

		updateState();
	}

	/**
	 * Combines the single needOpen prerequisite and every needOpenAll entry into one list. Either
	 * may be null, and if both are, the list is empty.
	 */
	private static ArrayList<OpenPrerequsite> _prerequisites(UpgradeData data) {
		ArrayList<OpenPrerequsite> list = new ArrayList<OpenPrerequsite>();
		if (data.needOpen != null)
			list.add(data.needOpen);
		if (data.needOpenAll != null)
			for (OpenPrerequsite p : data.needOpenAll)
				list.add(p);
		return list;
	}

	private static boolean _prerequisitesMet(UpgradeData data) {
		Profile profile = Globals.profiles.getCurrent();
		// Every prerequisite must be met. For example, needing level 2 while the profile has level
		// 1 returns false.
		for (OpenPrerequsite p : _prerequisites(data))
			if (profile.getUpgradeLevel(p.name.getName()) < p.level)
				return false;
		return true;
	}

	/** A next level exists and every prerequisite is met */
	public static boolean checkCanUpgrade(UpgradeData data) {
		Profile profile = Globals.profiles.getCurrent();
		// Needs a selected profile. An upgrade at its maximum level never counts as upgradable,
		// even when its prerequisites are met.
		return profile.getUpgradeLevel(data) < data.getMaxLevel() && _prerequisitesMet(data);
	}

	public static void showUpgradePrereq(Window window, UpgradeData data) {
		ArrayList<OpenPrerequsite> list = _prerequisites(data);
		Profile profile = Globals.profiles.getCurrent();
		View parent = window.getParent().findViewById(R.id.pDisabled1);

		// The header and the panel appear only when there is at least one prerequisite.
		window.setVisible(R.id.txtCDisabled, !list.isEmpty());
		window.setVisible(R.id.pDisabled1, !list.isEmpty());
		for (int i = 0; i < PREREQ_IMAGES.length; i++) {
			boolean used = i < list.size();
			window.setVisible(PREREQ_IMAGES[i], used);
			window.setVisible(PREREQ_TEXTS[i], used);
			if (used) {
				OpenPrerequsite p = list.get(i);
				// Met prerequisites show fully opaque icons and unmet ones half-transparent icons.
				UpgradeData need = p.name.get();
				((ImageView) parent.findViewById(PREREQ_IMAGES[i])).setImageBitmap(Globals.bitmaps.getUiBitmap(need.icon));
				((ImageView) parent.findViewById(PREREQ_IMAGES[i])).setAlpha(profile.getUpgradeLevel(need) >= p.level ? 255 : 128);
				window.setText(PREREQ_TEXTS[i], Globals.resources.getString(R.string.g_upgLevelShort) + p.level);
			}
		}
	}

	public static void hideUpgradePrereq(Window window) {
		window.setVisible(R.id.txtCDisabled, false);
		window.setVisible(R.id.pDisabled1, false);
	}

	public UpgradeData getData() {
		return _data;
	}

	View getView() {
		return _view;
	}

	/** Not yet open, prerequisites missing, but can be opened early for gold */
	public boolean canOpenByGold() {
		// Only an upgrade at level 0 with unmet prerequisites and a positive early cost qualifies.
		return Globals.profiles.getCurrent().getUpgradeLevel(_data) == 0 && !_prerequisitesMet(_data) && _data.earlyGoldCost > 0;
	}

	public void updateState() {
		Profile profile = Globals.profiles.getCurrent();
		int level = profile.getUpgradeLevel(_data);
		// Open means the upgrade has been bought at least once or can be bought now.
		boolean open = level > 0 || checkCanUpgrade(_data);

		// For example, a selected open item with buttonName "x" uses button_upg_x_pressed, while
		// an item that is not open uses button_upg_unactive.
		String name = "button_upg_" + (open && _data.buttonName != null ? _data.buttonName : "unactive") + (_selected ? "_pressed" : "");
		int bg = Globals.resources.getIdentifier(name, "drawable", GameData.getPackageName());
		// getIdentifier returns 0 for a missing drawable, and then the background is left as it
		// was.
		if (bg > 0)
			_btUpgrade.setBackgroundResource(bg);

		_imgIcon.setAlpha(open ? 255 : 96);
		// Shown as level over maximum, for example 2/5.
		_txtLevel.setText(level + "/" + _data.getMaxLevel());
	}

	public void onUpgrade() {
		updateState();
		_view.startAnimation(AnimationUtils.loadAnimation(_view.getContext(), R.anim.upgrade_button_upg));
	}

	public void select(boolean selected) {
		// Repeating the same value does nothing, so the animation is not restarted.
		if (_selected == selected)
			return;
		_selected = selected;
		updateState();
		if (selected)
			_view.startAnimation(AnimationUtils.loadAnimation(_view.getContext(), R.anim.upgrade_button));
		else
			_view.clearAnimation();
	}
}
