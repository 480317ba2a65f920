/*
 * Shows a level's result and applies it to the current profile. onCreate picks the win or lose
 * layout from the level globals and runs _endMission, so achievements, rewards and the level
 * advance are saved before anything is shown. onShow inflates the layout over the activity, wires
 * the buttons, fills in kills, base health, rewards and achievement icons, and pauses the game.
 * onHide removes that view again.
 */
package com.calrovik.baseDefender.windows;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ImageView;

import com.calrovik.baseDefender.GameActivity;
import com.calrovik.baseDefender.GameView;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.IntermissionActivity;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.achievments.ProfileAchievment;
import com.calrovik.baseDefender.gameData.AchievmentData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.LevelRewardData;
import com.calrovik.baseDefender.ui.Window;
import com.calrovik.baseDefender.utils.ActivityUtils;
import com.calrovik.baseDefender.world.GameWorld;
import com.calrovik.baseDefender.world.LevelGlobals;
import com.calrovik.baseDefender.world.PlayerBase;

/**
 * Итог уровня: победа или поражение, награда
 */
public class Window_Aftermath extends Window {
	/**
	 * Four icon slots: achievements past the fourth get no slot, and slots past the achievement
	 * count are hidden.
	 */
	private static final int[] ACHIEVMENT_IMAGES = { R.id.imgAchievment1, R.id.imgAchievment2, R.id.imgAchievment3, R.id.imgAchievment4 };

	private LevelRewardData _reward;
	private int _layoutId;
	private View _view;
	/**
	 * Level the profile was on before a win moved it on, kept so Restart can return to it.
	 */
	private int _playedLevel;

	public Window_Aftermath(LevelRewardData reward) {
		_reward = reward;
	}

	/** Ends the mission for the profile: achievements, reward, next level */
	private void _endMission() {
		LevelGlobals g = GameWorld.globals;
		Profile p = Globals.profiles.getCurrent();
		_playedLevel = p.getCurrentLevel();

		p.onMissionEnded();
		ProfileAchievment a;
		while ((a = p.checkAchievments()) != null)
			a.advanceLevel(p);

		p.changeGold(g.g_goldBonus);
		p.changeSilver(g.g_silverBonus);
		// Only a win advances the profile, e.g. winning level 0 sets level 1.
		if (g.g_playerWin)
			p.setCurrentLevel(_playedLevel + 1);
		p.save();
	}

	public void btContinue_Click(View v) {
		ActivityUtils.startActivity(_parent, IntermissionActivity.class);
	}

	public void btRestart_Click(View v) {
		Profile p = Globals.profiles.getCurrent();
		// Undoes a win's advance so the restart replays the level just played.
		p.setCurrentLevel(_playedLevel);
		p.save();
		_parent.hideWindow(this);
		((GameActivity) _parent).restartGame();
	}

	@Override public void onCreate() {
		_layoutId = GameWorld.globals.g_playerWin ? R.layout.game_aftermath_win : R.layout.game_aftermath_lose;
		_endMission();
	}

	@Override public void onDestroy() {
	}

	@Override public void onShow() {
		LevelGlobals g = GameWorld.globals;
		View v = _view = _parent.getLayoutInflater().inflate(_layoutId, null);
		_parent.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		resetHandlers();
		setOnClick(R.id.btContinue, "btContinue_Click");
		setOnClick(R.id.btRestart, "btRestart_Click");
		if (g.g_playerWin)
			setOnClick(R.id.pWindow, "btContinue_Click");

		setText(R.id.txtKills, g.g_killCount + "/" + g.g_enemyMaxCount);

		GameView view = ((GameActivity) _parent).getView();
		PlayerBase base = (view != null && view.getGameWorld() != null) ? view.getGameWorld().getBase() : null;
		// Integer division, e.g. 37 of 120 hp gives 3700 / 120 = 30%; a missing view, world or
		// base, or a max hp of 0, shows 0%.
		int percent = (base != null && base.getMaxHp() > 0) ? base.getHp() * 100 / base.getMaxHp() : 0;
		setText(R.id.txtBaseHealth, percent + "%");
		// "Base saved" needs a win, a reward, and total base damage no greater than
		// g_baseMaxDamage.
		setVisible(R.id.txtBaseSaved, g.g_playerWin && _reward != null && g.g_baseTotalDamage <= g.g_baseMaxDamage);

		setText(R.id.txtGold, Integer.toString(g.g_goldBonus + g.g_goldBonusAdd));
		setText(R.id.txtSilver, Integer.toString(g.g_silverBonus + g.g_silverBonusAdd));

		for (int i = 0; i < ACHIEVMENT_IMAGES.length; i++) {
			ImageView img = (ImageView) v.findViewById(ACHIEVMENT_IMAGES[i]);
			if (img == null)
				continue;
			if (i < g.g_missionAchievments.size()) {
				try {
					AchievmentData d = (AchievmentData) GameData.getData(g.g_missionAchievments.get(i), GameData.T_ACHIEVMENT);
					img.setImageBitmap(Globals.bitmaps.getUiBitmap(d.icon));
					img.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					img.setVisibility(View.GONE);
				}
			} else
				img.setVisibility(View.GONE);
		}

		((GameActivity) _parent).pauseGame(true);
	}

	@Override public void onHide() {
		((ViewManager) _view.getParent()).removeView(_view);
	}

	@Override public boolean onBackButton() {
		// Returning true consumes Back, so it does not leave the result window.
		return true;
	}
}
