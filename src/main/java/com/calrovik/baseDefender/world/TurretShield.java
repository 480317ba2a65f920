/*
 * Models a player-side shield whose energy drops when a SimpleBullet hits it and refills in fixed
 * chunks over time, while its drawn size shrinks and grows with that energy. The constructor reads
 * the upgraded and max-upgraded values from the current profile, builds an animated view and works
 * out a scale range. onCollision and onUpdate then change the energy and call _updateShieldSize,
 * which hides the shield at zero or scales it between the two limits. A short tint filter marks
 * each hit and each restore step and is cleared once _woundHitTimer runs out.
 */
package com.calrovik.baseDefender.world;

import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.TurretShieldData;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.render.AnimatedRenderer;
import com.calrovik.baseDefender.render.Renderer;
import com.calrovik.baseDefender.utils.MathUtils;

public class TurretShield extends GameObject {
	private static final float HIT_HILITE_TIME = 0.2f;
	
	private TurretShieldData _data;
	
	private int _maxEnergy;
	private int _energy;
	/**
	 * Builds up time while energy is below max and is reset to zero on every hit, so regeneration
	 * starts over after each hit.
	 */
	private float _restoreTimer = 0.0f; 
	private float _restoreTime;
	private int _restoreHp;
	/**
	 * Counts down the hit or restore tint; onUpdate removes the filter when it reaches zero.
	 */
	private float _woundHitTimer = 0.0f;

	private float _minScale;
	private float _maxScale;
	
	public TurretShield(TurretShieldData data) {
		super(GameWorld.UPDATE_STATIC | GameWorld.UPDATE_COL_RECIEVER);

		_data = data;
		Profile p = Globals.profiles.getCurrent();
		UpgradableData upgradedData = p.getUpgradedData(_data);
		UpgradableData maxUpgradedData = p.getMaxUpgradedData(_data);
		
		_maxEnergy = upgradedData.shieldHp;
		_energy = _maxEnergy;
		_restoreTime = upgradedData.duration;
		_restoreHp = upgradedData.healHp;
		
		try {
			setView(new AnimatedRenderer(new DrawableId("turret_shield"), _data.frames.x, _data.frames.y), GameWorld.RENDER_PLAYER);
			((AnimatedRenderer)getView()).gotoAndPlay(_data.animFps, 0, true); 
		}
		catch (Exception e) {
			Log.e("TurretShield", "cannot init shield image", e);
		}
		
		Renderer view = getView();
		if (view != null) {
			// Widths from the data are divided by the bitmap height, so a scale of 1.0 means the
			// full bitmap size.
			_minScale = (float)_data.minWidth / view.getBitmapHeight();
			if (maxUpgradedData.shieldHp > _data.shieldHp) {
				// Places the player's upgrade between base and fully upgraded shieldHp: base 100,
				// max 300 and current 200 give 0.5, so the max scale lies halfway between the
				// defaultWidth scale and 1.0.
				float factor = (float)(upgradedData.shieldHp - _data.shieldHp) / (maxUpgradedData.shieldHp - _data.shieldHp);
				_maxScale = MathUtils.lerp((float)_data.defaultWidth / view.getBitmapHeight(), 1.0f, factor);
			}
			// With no upgrade range, _maxScale is still 0 here, and this lifts it to _minScale so
			// the shield keeps one fixed size.
			_maxScale = Math.max(_minScale, _maxScale);
		}
		
		_updateShieldSize();
		setX(PlayerBase.TURRET_SHIELD_X*BitmapList.g_resScale.x, true); 
	}

	private void _updateShieldSize() {
		if (getView() != null) {
			if (_energy == 0)
				setVisible(false);
			else {
				setVisible(true);
				// Energy 50 of 200 gives a factor of 0.25, so the scale sits a quarter of the way
				// from _minScale to _maxScale.
				float factor = MathUtils.clamp((float)_energy / _maxEnergy, 0.0f, 1.0f);
				setScale(MathUtils.lerp(_minScale, _maxScale, factor));
			}
		}
	}
	
	@Override
	public boolean canCollideWith(GameObject o) {
		return super.canCollideWith(o);
	}

	@Override
	public int getSide() {
		return GameWorld.SIDE_PLAYER;
	}

	@Override
	public void onCollision(GameObject o) {
		if (o instanceof SimpleBullet) {
			Sounds.playSound(_data.shieldHitSound, false);
			int dmg = ((SimpleBullet)o).getDamage();
			// Damage larger than the remaining energy stops at 0, which makes _updateShieldSize
			// hide the shield.
			_energy = MathUtils.clamp(_energy-dmg, 0, _maxEnergy);
			_updateShieldSize();

			_restoreTimer = 0.0f;
			_woundHitTimer = HIT_HILITE_TIME;
			setFilter(Globals.render.hitHilite);

			HitSparkle e = new HitSparkle();
			e.setPosition(o.getPosition(), true);
			// The sparkle is turned to face back along the bullet's travel direction.
			e.setRotation(MathUtils.oppositeAngleDeg(o.getRotation()));
			getWorld().addObject(e);
		}
	}

	@Override
	public void onUpdate(float dt) {
		super.onUpdate(dt);
		if (_woundHitTimer > 0.0f) {
			_woundHitTimer -= dt;
			if (_woundHitTimer <= 0.0f)
				setFilter(null);
		}
		if (_energy < _maxEnergy) {
			_restoreTimer += dt;
			// A loop rather than an if lets a long frame apply several restore steps: with
			// restoreTime 2 and 5 seconds built up, two steps run and 1 second carries over.
			while (_restoreTimer >= _restoreTime) {
				_restoreTimer -= _restoreTime;
				_energy = MathUtils.clamp(_energy+_restoreHp, 0, _maxEnergy);
				_woundHitTimer = HIT_HILITE_TIME;
				setFilter(Globals.render.restoreHilite);
				_updateShieldSize();
				
				if (_energy == _maxEnergy) {
					// Once the shield is full, the leftover time is dropped so the next
					// regeneration starts from zero.
					_restoreTimer = 0.0f;
					break;
				}
			}
		}
	}
}
