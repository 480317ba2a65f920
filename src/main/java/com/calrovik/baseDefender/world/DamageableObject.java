/*
 * Base for game objects with hit points and armor that take damage from colliding damagers and
 * show a brief hit highlight and a timed health bar. onCollision passes an IDamager's damage to
 * doDamage. doDamage applies armor, lowers hit points, calls the subclass hooks and returns
 * leftover damage, which a piercing damager keeps. onUpdate counts both timers down and clears the
 * filter when the highlight ends. Hit points start at 0 until setupHp runs, so before then the
 * object counts as dead and ignores damage.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Canvas;
import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.DataRef;
import com.calrovik.baseDefender.gameData.ExplosionData;

public abstract class DamageableObject extends GameObject
{
	private static final float HIT_HILITE_TIME = 0.2f;
	private static final float HIDE_HEALTH_BAR_TIME = 4;

	private int _hp;
	private int _maxHp;
	private int _armor;
	
	private float _woundTimer = 0;
	private float _woundHitTimer = 0;
	
	protected abstract boolean canDamage();
	protected abstract void onDamageApplied(int damage);
	protected abstract void onLifeEnded();
	
	public DamageableObject(int updateFlags) 
	{
		super(updateFlags);
	}
	
	/**
	 * Returns the damage left over after this object. Examples with armor 3 and hp 10: damage 8
	 * deals 5 and returns 0; damage 20 deals 10 and returns 7; damage 2 is blocked but still
	 * removes 1 hp and returns 0. Negative damage removes all hp and returns 0. A dead object, one
	 * that refuses damage, or zero damage returns the input unchanged.
	 */
	public int doDamage(int damage, boolean isPiercing)
	{
		if (_hp <= 0 || !canDamage() || damage == 0)
			return damage;
	
		int dmgDone = 0;
		
		if (damage >= 0)
		{
			// normal attack
			
			int dmgApplied = damage - _armor;
			if (dmgApplied <= 0)
			{
				// fully blocked by armor: attack is absorbed,
				// but minimal damage is still applied
				
				damage = 0;
				
				dmgDone = Math.min(1, _hp);
			}
			else
			{
				dmgDone = Math.min(dmgApplied, _hp);
				damage = dmgApplied - dmgDone;
			}
		}
		else
		{
			// negative damage - takes all remaining hit points
			
			dmgDone = _hp;
			damage -= dmgDone;
		}
		
		if (damage < 0)
			damage = 0;				
		
		_hp -= dmgDone;			
		
		// do visual stuff
		
		onDamageApplied(dmgDone);
		
		// The bar and highlight timers restart only while the object survives; a killing hit goes
		// straight to onLifeEnded.
		if (_hp <= 0)
		{
			onLifeEnded();
		}
		else
		{
			_woundTimer = HIDE_HEALTH_BAR_TIME;
			_woundHitTimer = HIT_HILITE_TIME;
			setFilter(Globals.render.hitHilite);
		}		
		
		return damage;
	}
	
	protected void drawLifeBar(Canvas canvas)
	{
		// The bar appears only for a wounded, living object within four seconds of its last hit.
		if (_hp > 0 && _hp < _maxHp && _woundTimer > 0)
		{
			// draw hp bar above the object
			
			int width = getWidth();
			int height = getHeight();
			// Example: 30 of 120 hp on a 64-pixel-wide object gives a 16-pixel bar.
			int barWidth = (int)(_hp / (float)_maxHp * width);
			
			canvas.save();
			canvas.translate(0, -height / 2);
			canvas.drawLine(0, 0, width, 0, Globals.render.barHpBg);
			canvas.drawLine(0, 0, barWidth, 0, Globals.render.barHp);
			canvas.restore();
		}
	}
	
	public int getHitPoints()
	{
		return _hp;
	}
	
	public int getMaxHitPoints()
	{
		return _maxHp;
	}
	
	public boolean isAlive()
	{
		return (_hp > 0);
	}	
	
	public void onCollision(GameObject obj)
	{
		if (!(obj instanceof IDamager))
			return;
		
		if (_hp <= 0)
			return;
		
		IDamager damager = (IDamager)obj;
		
		int newDamage = doDamage(damager.getDamage(), damager.isPiercing());
		
		// piercing attacks keep the remaining damage
		
		if (damager.isPiercing())
			damager.setDamage(newDamage);
		else
			damager.setDamage(0);
	}
	
	public void onUpdate(float elapsedTime)
	{
		super.onUpdate(elapsedTime);
		
		if (_woundTimer > 0)
			_woundTimer -= elapsedTime;
		
		if (_woundHitTimer > 0)
		{
			_woundHitTimer -= elapsedTime;
			// The filter is cleared only at the moment the highlight timer runs out, so a filter
			// set elsewhere afterwards is left alone.
			if (_woundHitTimer <= 0)
				setFilter(null);
		}
	}
	
	public void setHitPoints(int val)
	{
		_hp = val;
	}
	
	protected void setupHp(int hp, int armor)
	{
		_hp = hp;
		_maxHp = hp;
		_armor = armor;
	}
	
	protected void spawnExplosion(DataRef explRef)
	{
		if (explRef == null)
			return;
				
		try
		{
			ExplosionData d = explRef.get();
			
			if (d != null)
			{
				Explosion exp = new Explosion(d, getPositionInt());
				getWorld().addObject(exp);
			}
		}
		catch (Exception e)
		{
			Log.e("DamageableObject", "Error spawning explosion", e);
		}
	}	
}
