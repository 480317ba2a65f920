/*
 * Drives one in-game ability button. The constructor resolves the ability data, places an
 * AbilityButton on the parent window and subscribes to base energy changes. update counts the
 * shared _cooldown down, and _updateCooldown turns it into the button's progress and glow. Touch
 * callbacks forward press, move and release to GameView, and an ability that GameView reports as
 * started or used resets the cooldown to its full length.
 */
package com.calrovik.baseDefender.windows;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calrovik.baseDefender.GameView;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.ui.AbilityButton;
import com.calrovik.baseDefender.ui.Control;
import com.calrovik.baseDefender.ui.IActionListener;
import com.calrovik.baseDefender.ui.Window;
import com.calrovik.baseDefender.utils.Event;
import com.calrovik.baseDefender.world.BitmapList;
import com.calrovik.baseDefender.world.GameWorld;
import com.calrovik.baseDefender.world.PlayerBase;

/**
 * Кнопка спосбности в окне в игре
 */
public final class AbilityItem implements IActionListener {


	/**
	 * Информация о способности
	 */
	private AbilityData _data;
	/**
	 * When false, the button shows a lock icon, gets no action listener, and the cooldown and
	 * energy routines skip their work.
	 */
	private boolean _isEnabled;
	/**
	 * Кнопка способности
	 */
	private AbilityButton _btAbility;

	/**
	 * Cooldown time left, in the units of elapsedTime; zero or less means ready.
	 */
	private float _cooldown;

	private Window _parent;
	private GameView _view;

	/**
	 * Конструктор
	 * @param parent Окно-родитель
	 * @param view Отображение игры
	 * @param id Id описания способности
	 * @param x Положение по X (с правого конца окна)
	 * @param isEnabled Доступна ли кнопка (если нет, то показывается нарисованы замочек)
	 * @throws Exception
	 */
	public AbilityItem(Window parent, GameView view, String id, int x, boolean isEnabled) throws Exception {
		_parent = parent;
		_view = view;
		_data = (AbilityData) GameData.getData(id, GameData.T_ABILITY);
		_isEnabled = isEnabled;

		Drawable drawable;
		if (_isEnabled) {
			Bitmap bmp = Globals.bitmaps.getBitmap(_data.icon);
			drawable = new BitmapDrawable(bmp);
		} else {
			// Если способность выключена, то рисуется замочек
			drawable = Globals.resources.getDrawable(R.drawable.icon_ui_lock);
		}

		_btAbility = new AbilityButton(drawable, 9, 64, 64);
		_btAbility.setEnabled(_isEnabled);
		_btAbility.setShowText(_isEnabled);
		_btAbility.setCanUse(_isEnabled);
		_btAbility.setHitTestBorder(10, 10);
		// Инициализация свечения
		_btAbility.setHilite(R.drawable.button_round_glow, 76, 76, false, false);
		if (_isEnabled) {
			_btAbility.setValue(_data.energy);
			_btAbility.setOnActionListener(this);
		}

		// The button starts on a full cooldown, so it cannot be pressed until update has counted
		// it down.
		_cooldown = _data.cooldown;
		_updateCooldown();

		// x is measured leftward from the right edge of the default resolution, and y sits 90
		// above its bottom.
		_parent.addControl(_btAbility
				.setX(BitmapList.DEFAULT_RESOLUTION.x - x)
				.setY(BitmapList.DEFAULT_RESOLUTION.y - 90));

		// Обрабатываем изменение количества энергии для возможности применения способности
		Globals.events.addHandler(Globals.EVENT_BASE_ENERGY_CHANGED,	this, "_onBaseEnergyChanged");
	}

	// Вызывается когда изменяется энергия
	private void _onBaseEnergyChanged(Event e) {
		if (_isEnabled) {
			PlayerBase base = (PlayerBase) e.sender;
			// The button is usable once the base holds at least the ability's energy cost;
			// refreshing the cooldown afterwards re-evaluates the glow against the new usable
			// state.
			_btAbility.setCanUse(_data.energy <= base.getEnergy());
			_updateCooldown();
		}
	}

	/*
	 * Обновление кулдауна
	 */
	private void _updateCooldown() {
		if (_isEnabled) {
			if (_cooldown <= 0) {
				_btAbility.setProgress(1);
				_btAbility.showHilite(_btAbility.canUse());
			} else {
				// Elapsed share of the cooldown: a length of 10 with 4 left gives (10 - 4) / 10 =
				// 0.6. A zero length never reaches this division, because _cooldown then starts at
				// 0.
				float scale = (_data.cooldown - _cooldown) / _data.cooldown;
				_btAbility.setProgress(scale);
				_btAbility.hideHilite();
			}
		}
	}

	@Override
	public boolean onTouchMove(Control sender, int x, int y) {
		_view.onMoveAblility(x, y, _data);
		return true;
	}

	@Override
	public boolean onTouchPress(Control sender, int x, int y) {
		boolean result = false;
		// A press starts the ability only when the cooldown is over, the button is usable and the
		// base still has the energy. If GameView accepts, the cooldown restarts and false is
		// returned; if GameView refuses, true is returned.
		if (_cooldown <= 0) {
			if (_btAbility.canUse()) {
				GameWorld world = _view.getGameWorld();
				if (world != null) {
					if (world.getBase().getEnergy() >= _data.energy) {
						if (_view.onBeginAblility(x, y, _data)) {
							_cooldown = _data.cooldown;
							_updateCooldown();
						} else {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean onTouchRelease(Control sender, int x, int y) {
		// hitTest tells GameView whether the release landed on the button; when GameView reports
		// the ability used, the cooldown restarts.
		if (_view.onEndAblility(x, y, _data, sender.hitTest(x, y))) {
			_cooldown = _data.cooldown;
			_updateCooldown();
		}
		return true;
	}

	/**
	 * Обновление способности
	 * @param elapsedTime Время прошедшее с прошлого обновления
	 */
	public void update(float elapsedTime) {
		if (_isEnabled) {
			if (_cooldown > 0) {
				// Clamped at zero so the progress ends at exactly 1 and the glow can show: 0.3
				// left minus 0.5 elapsed gives 0.
				_cooldown = Math.max(0, _cooldown - elapsedTime);
				_updateCooldown();
			}
		}
	}
	

}
