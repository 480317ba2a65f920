/*
 * In-game HUD. onCreate builds every control at fixed coordinates on the default resolution and
 * subscribes to world, base and level events through Globals.events. The event handlers update the
 * HP, level and energy bars. Level failure or completion only arms a delay timer; when updateHUD
 * counts that timer down, it adds any win bonus and opens the aftermath window on the UI thread.
 * Touches that no control consumes go to the GameView, and onDestroy removes every event handler.
 */
package com.calrovik.baseDefender.windows;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.calrovik.baseDefender.GameActivity;
import com.calrovik.baseDefender.GameView;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.LevelRewardData;
import com.calrovik.baseDefender.level.LevelPlayer;
import com.calrovik.baseDefender.ui.Control;
import com.calrovik.baseDefender.ui.FlyingNumbers;
import com.calrovik.baseDefender.ui.ImageButton;
import com.calrovik.baseDefender.ui.ImageButtonValue;
import com.calrovik.baseDefender.ui.ImageView;
import com.calrovik.baseDefender.ui.NumberView;
import com.calrovik.baseDefender.ui.ProgressBar;
import com.calrovik.baseDefender.ui.TextView;
import com.calrovik.baseDefender.ui.Window;
import com.calrovik.baseDefender.utils.Event;
import com.calrovik.baseDefender.world.BitmapList;
import com.calrovik.baseDefender.world.GameWorld;
import com.calrovik.baseDefender.world.PlayerBase;
import com.calrovik.baseDefender.world.PlayerTurret;

import java.util.ArrayList;

public class Window_Game extends Window implements IGameHUD {

	// --------------------------------------------------------------- consts

	private static final float END_DELAY = 2.0f;

	// ------------------------------------------------------------- fields

	private GameView _view;
	private GameActivity _game;

	private ProgressBar _barHP;
	private ProgressBar _barLevel;
	private ImageButton _btWeapon1;
	private ImageButton _btWeapon2;
	private NumberView _txtGGold;
	private NumberView _txtGSilver;
	private ImageButtonValue _btEnergyRestore;
	private ProgressBar _barEnergy;
	private FlyingNumbers _numbers;
	private TextView _txtMessage;
	private ArrayList<AbilityItem> _abilities = new ArrayList<AbilityItem>();
	/**
	 * Time left for the centred message, in the same units as updateHUD's elapsedTime; a value
	 * above zero means the message counts as visible.
	 */
	private float _infoTimer;
	/**
	 * Armed to END_DELAY at level end. The end screen fires only on the frame where this drops
	 * from positive to zero or below, so it opens once.
	 */
	private float _endDelayTimer;

	// ------------------------------------------------------------ helpers

	public Window_Game(GameActivity game, GameView view) {
		_game = game;
		_view = view;
	}

	/** A word centred on (x, y), on a button that shows by its image alone */
	private void _addLabel(int textId, int x, int y) {
		addControl(new TextView(11, Globals.resources.getColor(R.color.cDefault), TextView.ShadowType.Text, Globals.resources.getString(textId)).alighCenterX(x).alighCenterY(y));
	}

	private void _createAbility(String upgradeId, String iconId, int labelId) {
		Profile p = Globals.profiles.getCurrent();
		
		try {
			// Each ability takes the next 85-px slot: the first gets x = 10 + 1*85 = 95, then 180,
			// 265 and 350.
			int x = 10 + (_abilities.size() + 1) * 85;

			// An ability is enabled when it has no upgrade id or the current profile owns at least
			// one level of its upgrade.
			boolean enabled =
				(upgradeId == null) ||			// special case: basic ability
				(p.getUpgradeLevel(upgradeId) > 0);

			// If this constructor throws, nothing is added, so the next ability takes this x slot.
			AbilityItem ab = new AbilityItem(this, _game.getView(), iconId, x, enabled);
			_abilities.add(ab);
			// The label is centred at DEFAULT_RESOLUTION.x - x + 32, and 58 px above the bottom
			// edge (y - 90 + 32).
			_addLabel(labelId, BitmapList.DEFAULT_RESOLUTION.x - x + 32, BitmapList.DEFAULT_RESOLUTION.y - 90 + 32);
		}
		catch (Exception ex) {
			Log.e("Game", "Cannot set ability button", ex);
		}
	}

	// ------------------------------------------------------------ handlers

	private void btPause_Click(Control btn) {
		_parent.showWindow(new Window_GameMenu());
	}

	private void btWeapon1_Click(Control btn) {
		GameView v = _game.getView();

		// The view may be null; the highlight still switches.
		if (v != null) v.setCurTurret(0);

		_btWeapon1.showHilite();
		_btWeapon2.hideHilite();
	}

	private void btWeapon2_Click(Control btn) {
		GameView v = _game.getView();

		if (v != null) v.setCurTurret(1);

		_btWeapon1.hideHilite();
		_btWeapon2.showHilite();
	}

	private void _onWorldInitalized(Event ev) {
		Log.i("Window_Game", "_onWorldInitalized");
		
		// A localisation error is shown once and then cleared.
		if (Globals.lastLocError != null) {
			_parent.showOkDialog("Loc error:\n" + Globals.lastLocError, "Close");
			Globals.lastLocError = null;
		}
		
		// On a load error, the bars keep their defaults because setup is skipped.
		if (_view.initError != null) {
			_parent.showOkDialog("Level load error:\n" + _view.initError , "Close");
			return;
		}
		
		PlayerBase base = _view.getGameWorld().getBase();
		LevelPlayer p = _view.getLevelPlayer();

		_barHP.setMinMax(0, base.getMaxHp(), base.getHp());

		// The money marker sits at the base HP that still earns the reward: minBasePercent 60 with
		// max HP 500 gives 0.6 * 500 = 300, truncated by the cast.
		int idx = (int)(p.getReward().minBasePercent * 0.01f * base.getMaxHp());
		_barHP.setMarker(Globals.resources.getDrawable(R.drawable.bar_money_marker), idx);

		_barLevel.setMinMax(0, p.getEnemiesMax(), p.getEnemiesLeft());
		
		_barEnergy.setMinMax(0, base.getMaxEnergy(), base.getEnergy());
		
		_btEnergyRestore.setValue(base.getEnergyRestoreCost());
	}

	private void _onBaseEnergyChanged(Event ev) {
		PlayerBase base = (PlayerBase) ev.sender;
		
		int e = base.getEnergy();
		int maxE = base.getMaxEnergy();
		int cost = base.getEnergyRestoreCost();

		_barEnergy.setProgress(e);

		Profile p = Globals.profiles.getCurrent();
		// Restore is enabled only while energy is below max and gold covers the cost. This is
		// re-checked only on energy changes, so the click handler checks gold again.
		if (e < maxE && p.getGold() >= cost) {
			_btEnergyRestore.setEnabled(true);
		}
		else {
			_btEnergyRestore.setEnabled(false);
		}
	}

	private void _onBaseHpChanged(Event ev) {
		PlayerBase base = (PlayerBase) ev.sender;
		_barHP.setProgress(base.getHp());
	}
	
	private void _onLevelFailed(Event ev) {
		Log.i("Window_Game", "_onLevelFailed");
		// Failure and completion differ only in the log line; the outcome is read later from
		// g_playerWin.
		_endDelayTimer = END_DELAY;
	}

	private void _onLevelCompleted(Event ev) {
		Log.i("Window_Game", "_onLevelCompleted");
		_endDelayTimer = END_DELAY;
	}

	private void _showEndGame(PlayerBase base, LevelPlayer player) {
		final LevelRewardData rd = player.getReward();
		
		// A bonus is paid only on a win with reward data: gold += rd.gold, silver += rd.silver +
		// extraSilver. If total base damage stays within the maximum (e.g. 40 of 50), baseGold and
		// baseSilver are added as well.
		if (GameWorld.globals.g_playerWin && player.getReward() != null) {
			Profile p = Globals.profiles.getCurrent();
			
			// add reward for the won level
			GameWorld.globals.g_goldBonus += rd.gold;
			GameWorld.globals.g_silverBonus += rd.silver;
			GameWorld.globals.g_silverBonus += p.getExUpgrade().extraSilver;
			
			// base damage is less than max - add bonus
			Log.i("Window_Game", "base damage=" + GameWorld.globals.g_baseTotalDamage + "/" + GameWorld.globals.g_baseMaxDamage);

			if (GameWorld.globals.g_baseTotalDamage <= GameWorld.globals.g_baseMaxDamage) {
				GameWorld.globals.g_goldBonus += rd.baseGold;
				GameWorld.globals.g_silverBonus += rd.baseSilver;
			}
		}
		
		// add ui changes for main thread
		_parent.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				_parent.showWindow(new Window_Aftermath(rd));
			}
			
		});
	}

	@Override
	public void updateHUD(float elapsedTime, PlayerTurret player, GameWorld world, LevelPlayer level) {

		// update only if there's some window on top

		if (!isActive()) return;
		
		// delayed show

		if (_endDelayTimer > 0.0f) {
			_endDelayTimer -= elapsedTime;

			if (_endDelayTimer <= 0.0f) {
				_showEndGame(world.getBase(), level);
				// Once the end screen is queued, the rest of this frame's update is skipped.
				return;
			}
		}
		
		// message timer
		
		if (_infoTimer > 0.0f) {
			_infoTimer -= elapsedTime;
			
			if (_infoTimer <= 0.0f) {
				// hideMessage also resets the timer to zero.
				hideMessage();
			}
		}

		// ability items

		for (AbilityItem ai : _abilities) {
			ai.update(elapsedTime);
		}

		// level info

		if (level != null && level.isStarted() && GameWorld.globals != null) {
			// This block runs only once the level has started and GameWorld.globals exists; the
			// gold and silver counters poll the profile every frame.
			_barLevel.setProgress(level.getEnemiesLeft());

			Profile p = Globals.profiles.getCurrent();
			
			_txtGGold.setValue(p.getGold());
			_txtGSilver.setValue(p.getSilver());
			
			_numbers.update(elapsedTime);
		}
	}

	// ---------------------------------------------------------- Window impl

	@Override public void onCreate() {
		// Replaces the activity content with the game layout; the controls below are drawn by this
		// window over it.
		_parent.setContentView(R.layout.game);

		resetHandlers();

		// HP bar

		_barHP = new ProgressBar(true, ProgressBar.ColorStyle.ThreeColor);
		_barHP.setSize(150, 20);
		// x = 95 is just right of the 64-px pause button placed at x = 6.
		addControl(_barHP.setX(90+5).alighCenterY(20));

		// level bar

		_barLevel = new ProgressBar(false, ProgressBar.ColorStyle.Red);
		_barLevel.setSize(256, 10);
		_barLevel.setTrackImage(Globals.resources.getDrawable(R.drawable.icon_ui_tank));
		addControl(_barLevel.setX(270).alighCenterY(20));

		// energy bar

		_barEnergy = new ProgressBar(true, ProgressBar.ColorStyle.Blue);
		_barEnergy.setBounds(412, 455, 370, 20);
		addControl(_barEnergy);

		_btEnergyRestore = new ImageButtonValue(R.drawable.icon_ui_plus, 10, 48, 48, 0);
		_btEnergyRestore.setValueIcon(0, 0, R.drawable.icon_ui_gold_small);
		setOnClick(_btEnergyRestore, "btEnergyRestore_Click");
		addControl(_btEnergyRestore.setX(360).setY(420));
		// The label is centred at (384, 440), over the 48-px restore button at (360, 420).
		_addLabel(R.string.u_baseEnergy, 360 + 24, 420 + 20);

		// pause button

		ImageButton btPause = new ImageButton(R.drawable.icon_ui_pause, 20, 64, 64);
		setOnClick(btPause, "btPause_Click");
		addControl(btPause.setX(10 - 4).setY(10 - 4));
		_addLabel(R.string.g_pause, 10 - 4 + 32, 10 - 4 + 32);
		
		// gold counters

		int y = BitmapList.DEFAULT_RESOLUTION.y - 20; 
		addControl(new ImageView(R.drawable.bar_transparent, 220, 24).setX(10-4).alighCenterY(y));
		
		addControl(new ImageView(R.drawable.icon_ui_gold, 16, 16).setX(40-4).alighCenterY(y));
		addControl(new ImageView(R.drawable.icon_ui_silver, 16, 16).setX(140-4).alighCenterY(y));
		
		Profile p = Globals.profiles.getCurrent();
		
		_txtGGold = new NumberView(18, Globals.resources.getColor(R.color.cGold), TextView.ShadowType.Text, p.getGold());
		addControl(_txtGGold.setX(56).alighCenterY(y));

		_txtGSilver = new NumberView(18, Globals.resources.getColor(R.color.cSilver), TextView.ShadowType.Text, p.getSilver());
		addControl(_txtGSilver.setX(156).alighCenterY(y));

		// turrets

		_btWeapon1 = new ImageButton(R.drawable.icon_mashine_gun_power, 9, 64, 64);
		_btWeapon1.setHilite(R.drawable.button_round_glow, 76, 76, true, false);
		_btWeapon1.setHitTestBorder(10, 10);
		setOnClick(_btWeapon1, "btWeapon1_Click");
		// Weapon 1 sits 95 px from the right edge, and weapon 2 sits 85 px further left.
		addControl(_btWeapon1.setX(BitmapList.DEFAULT_RESOLUTION.x - 10 - 85).setY(6));
		_addLabel(R.string.pl_turret1, BitmapList.DEFAULT_RESOLUTION.x - 10 - 85 + 32, 6 + 32);

		_btWeapon2 = new ImageButton(R.drawable.icon_cannon_speed, 9, 64, 64);
		_btWeapon2.setHilite(R.drawable.button_round_glow, 76, 76, true, false);
		_btWeapon2.setHitTestBorder(10, 10);
		setOnClick(_btWeapon2, "btWeapon2_Click");
		addControl(_btWeapon2.setX(BitmapList.DEFAULT_RESOLUTION.x - 10 - 170).setY(6));
		_addLabel(R.string.pl_turret2, BitmapList.DEFAULT_RESOLUTION.x - 10 - 170 + 32, 6 + 32);

		// Only the highlight is set here; setCurTurret is not called.
		_btWeapon1.showHilite();
		
		// message box
		
		_txtMessage = new TextView(18, Globals.resources.getColor(R.color.cDefault), TextView.ShadowType.Background, null);
		addControl(_txtMessage.alighCenterX(BitmapList.DEFAULT_RESOLUTION.x / 2).alighCenterY(BitmapList.DEFAULT_RESOLUTION.y / 2));
		// Stays hidden until showMessage; the text starts as null.
		_txtMessage.setVisible(false);

		// abilities

		_createAbility("upg_nuke_damage", "ability_nuke", R.string.u_nuke);
		_createAbility("upg_shield_duration", "ability_defence", R.string.u_shield);
		_createAbility("upg_stun_duration", "ability_stun", R.string.u_stun);
		_createAbility(null, "ability_aoe", R.string.u_aoe);

		// handlers

		Globals.events.addHandler(Globals.EVENT_WORLD_INITIALIZED, this, "_onWorldInitalized");
		Globals.events.addHandler(Globals.EVENT_BASE_HP_CHANGED, this, "_onBaseHpChanged");
		Globals.events.addHandler(Globals.EVENT_BASE_ENERGY_CHANGED, this, "_onBaseEnergyChanged");
		Globals.events.addHandler(Globals.EVENT_LEVEL_FAILED, this, "_onLevelFailed");
		Globals.events.addHandler(Globals.EVENT_LEVEL_COMPLETED, this, "_onLevelCompleted");

		// numbers

		_numbers = new FlyingNumbers(this);
		
	}

	@Override public void onDestroy() {
		// The null check lets this run even if the global event hub has already been released.
		if (Globals.events != null) Globals.events.clearHandlersFor(this);
	}

	@Override public void onShow() {
	}

	@Override public void onHide() {
		// GameView.onTouchEvent must accept null, which it receives here when this window hides.
		if (_game.getView() != null) _game.getView().onTouchEvent(null);
	}

	@Override public boolean onBackButton() {
		// Back opens the pause menu and consumes the press.
		_parent.showWindow(new Window_GameMenu());
		return true;
	}
	
	@Override public boolean onTouchEvent(MotionEvent ev) {
		// HUD controls get the touch first; only unconsumed touches reach the game view.
		if (super.onTouchEvent(ev)) return true;

		GameView v = _game.getView(); 

		return (v != null) ? v.onTouchEvent(ev) : false;
	}

	@Override public boolean alwaysVisible() {
		return true;
	}
	
	@Override public boolean isMessageVisible() {
		return _infoTimer > 0.0f;
	}

	@Override public void showMessage(String text, float time) {
		// The message hides once updateHUD's elapsed times add up to this value; a zero or
		// negative time leaves it shown, with isMessageVisible returning false and no automatic
		// hide.
		_infoTimer = time;
		_txtMessage.setText(text);
		// Re-centred after setText, since the new text changes the control's size.
		_txtMessage.alighCenterX(BitmapList.DEFAULT_RESOLUTION.x / 2).alighCenterY(BitmapList.DEFAULT_RESOLUTION.y / 2);
		_txtMessage.setVisible(true);
	}

	@Override public void hideMessage() {
		_infoTimer = 0.0f;
		_txtMessage.setVisible(false);
	}

	@Override public void showTutorial(final String text, final DrawableId image) {
		_parent.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Any exception while opening the tutorial is printed and otherwise ignored.
					_parent.showWindow(new Window_Tutorial(text, image, Window_Tutorial.BackOpacity.Transparent));
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		});
	}

	private void btEnergyRestore_Click(Control btn) {
		PlayerBase base = _game.getView().getGameWorld().getBase();

		int cost = base.getEnergyRestoreCost();
		
		Profile p = Globals.profiles.getCurrent();
		// Gold is checked again because the button's enabled state is refreshed only on energy
		// changes. Gold is deducted and saved before the energy is restored.
		if (p.getGold() >= cost) {
			p.changeGold(-cost);
			p.save();
			
			// restore energy
			base.restoreEnergy();
			
			// show flying gold
			Point pos = new Point(_txtGGold.getPosition());
			pos.y -= _txtGGold.getSize().y;
			// The flying number starts one counter-height above the gold counter, with direction
			// (0, -1).
			_numbers.spawn("-" + String.valueOf(cost), Globals.resources.getColor(R.color.cGold), 18, TextView.ShadowType.Text, pos, new PointF(0, -1), 20.0f);
		}
	}
}
