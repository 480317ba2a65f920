/*
 * A stationary building that carries one weapon, which its own AI controller aims and fires. The
 * constructor creates a BaseTurretAI and a Weapon from the turret data, then binds the controller
 * to this turret. Each update advances the building, then the weapon, then the controller. The
 * controller reaches the turret through the IAIObject methods and through targetToPos,
 * targetToZero and tryShoot. Movement requests are ignored and speed reads zero. destroy nulls
 * both the weapon and the controller, so every later call to these methods sees null and does
 * nothing.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.calrovik.baseDefender.ai.AIController;
import com.calrovik.baseDefender.ai.BaseTurretAI;
import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.gameData.BaseTurretData;
import com.calrovik.baseDefender.gameData.BuildingData;
import com.calrovik.baseDefender.utils.MathUtils;

public class BaseTurret extends BaseBuilding implements IAIObject
{
	private Weapon _weapon;
	private AIController _controller;
	
	public BaseTurret(PlayerBase base, BuildingData data, int hp) throws Exception
	{
		super(base, data, hp);
		
		// The cast relies on the building data held by the base class being BaseTurretData; any
		// other data type makes the constructor throw ClassCastException.
		BaseTurretData turretData = (BaseTurretData)_data;
		_controller = new BaseTurretAI();
		_weapon = new Weapon(turretData.weapon, _changedData, this, null, false);
		
		_controller.bind(this);
	}
	
	@Override
	public boolean canShoot()
	{
		return _weapon != null && _weapon.canShoot();
	}
	
	public void debugDraw(Canvas canvas)
	{
		super.debugDraw(canvas);
		if (_weapon != null)
			_weapon.debugDraw(canvas);
	}
	
	public void destroy(boolean force)
	{
		super.destroy(force);
		_controller = null;
		_weapon = null;
	}
	
	@Override
	public void enableMove(boolean enable)
	{
	}	

	@Override
	public float getSpeedK() 
	{
		return 0;
	}
	
	@Override
	public boolean isMoveEnabled()
	{
		return true;
	}
	
	@Override
	public boolean isMoving() 
	{
		return false;
	}	
	
	@Override
	public boolean isRotating() 
	{
		return false;
	}
	
	public boolean isTargeting()
	{
		return (_weapon != null && _weapon.isRotating());
	}
	
	@Override
	public void onDraw(Canvas canvas, int layer)
	{
		// The UI layer gets only the life bar. Every other layer draws the building and then the
		// weapon with the building's filter, so a hit highlight tints both.
		if (layer != GameWorld.RENDER_UI)
		{	
			super.onDraw(canvas, layer);
			if (_weapon != null) 
				_weapon.draw(canvas, layer, this.getFilter());				
		}
		else
		{
			this.drawLifeBar(canvas);
		}
	}
	
	@Override
	public void onUpdate(float timeDelta)
	{
		super.onUpdate(timeDelta);
		
		if (_weapon != null)
			_weapon.update(timeDelta);
		
		if (_controller != null)
			_controller.control(timeDelta);
	}
	
	@Override
	public void setMoveDir(float rotation, boolean instant)
	{
	}

	@Override
	public void setMoveDir(PointF dir, boolean instant)
	{
	}
	
	@Override
	public void setSpeed(float speedK, boolean instant) 
	{
	}
	
	public void targetToPos(PointF pos, boolean instant)
	{		
		if (_weapon == null || !_weapon.canRotate())
			return;
					
		Point wPos = _weapon.getPosition();
		
		// get target relative position
		PointF dir = new PointF(pos.x - wPos.x, pos.y - wPos.y);
		
		// get direction
		dir = MathUtils.getNormalized(dir);
		
		// get angle
		float angle = MathUtils.rad2deg((float)Math.acos(dir.x));
		
		if (dir.y < 0)
			angle = -angle;
										
		// set direction
		_weapon.setDir(angle - this.getRotation(), instant);	
	}
	
	public void targetToZero(boolean instant)
	{
		if (_weapon == null || !_weapon.canRotate())
			return;
		
		_weapon.setDir(0, instant);
	}
	
	public boolean tryShoot()
	{
		return (_weapon != null && _weapon.tryShoot());
	}
}
