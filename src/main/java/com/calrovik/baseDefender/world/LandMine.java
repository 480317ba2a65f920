/*
 * A player-side mine that stays in place, idles with a randomly timed animation and, on any
 * collision, kills itself, which spawns its configured explosion. GameWorld.placeMines creates it
 * with the upgraded damage.
 */
package com.calrovik.baseDefender.world;

import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.ExplosionData;
import com.calrovik.baseDefender.gameData.MineFieldData;
import com.calrovik.baseDefender.render.AnimatedRenderer;

public class LandMine extends GameObject implements IDamager {

	private int _damage;
	private MineFieldData _data;
	private float _animWaitTime;

	
	public LandMine(MineFieldData mineField,int damage) {
		// Static update plus the attacker role: it is tested against receivers but is never a
		// receiver.
		super(GameWorld.UPDATE_STATIC | GameWorld.UPDATE_COL_ATTACKER);
		_damage = damage;
		_data = mineField;				
		
		AnimatedRenderer r = new AnimatedRenderer(_data.view, _data.frames.x, _data.frames.y);
		r.gotoAndStop(0);
		// The first idle play waits a random 0 to 10 seconds, so mines placed together don't
		// animate in step.
		_animWaitTime = Globals.randomFloat(0, 10);
		if(r != null) {
			setView(r, GameWorld.RENDER_BACKGROUND);
		}		
	}
	

	public boolean canCollideWith(GameObject other) {
		// Only Enemy instances that are not on the player side can trigger it.
		return GameWorld.SIDE_PLAYER != other.getSide() && other instanceof Enemy;	
	}

	public float getColAttackerRadius() {
		// Half the box width is the radius for the circle tests in GameWorld.
		return getBBox().width() * 0.5f;
	}

	public int getDamage() {
		return _damage;
	}

	public int getSide() {
		return GameWorld.SIDE_PLAYER;
	}

	public boolean isPiercing() {
		return false;
	}

	public void onCollision(GameObject o) {
		getWorld().killObject(this);
	}

	public void onKill() {
		try {
			// Missing explosion data spawns nothing; a failure is logged, and super.onKill still
			// runs.
			ExplosionData explosionData = _data.explosion.get();
			if(explosionData != null) {
				Explosion e = new Explosion(explosionData, getPositionInt());
				getWorld().addObject(e);
			}
		} catch (Exception e) {
			Log.e("LandMine", "Error spawning explosion", e);
		}
		super.onKill();
	}
	
	public void onUpdate(float dt) {
		super.onUpdate(dt);
		AnimatedRenderer r = getView();
		if(_animWaitTime > 0) {
			_animWaitTime -= dt;
			if(_animWaitTime <= 0) {
				// The next wait is 2 to 10 seconds; the one-shot play at 8 fps starts only if the
				// animation is not already playing.
				_animWaitTime = Globals.randomFloat(2, 10);
				if(!r.isPlaying()) {
					r.gotoAndPlay(8.0f, 0, false);
				}
			}
		}
		// Whenever it is not playing, the mine rests on frame 0.
		if(!r.isPlaying()) {
			r.gotoAndStop(0);
		}
	}

	public void setDamage(int value) {
		// Mine damage is fixed; the new value is ignored.
	}
}
