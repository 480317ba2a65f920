/*
 * Points the owner's movement toward, or away from, a spot given as fractions of the spawn rect,
 * and can also reset its aim to zero. The task finishes when the rotation is done and, unless
 * disabled, when the aim is done too. The two builder methods turn off the aim reset and the wait
 * for it.
 */
package com.calrovik.baseDefender.ai.tasks;

import android.graphics.PointF;
import android.graphics.Rect;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_SetMoveDirToPos implements ITask {
	
	public Task_SetMoveDirToPos(float posX)
	{
		_posX = posX;
	}
	
	public Task_SetMoveDirToPos(float posX, float posY)
	{
		_posX = posX;
		_posY = posY;
	}
	
	/**
	 * This form marks the task as a retreat, so start points the direction from the spot back
	 * through the owner.
	 */
	public Task_SetMoveDirToPos(float posX, boolean abs)
	{
		_posX = posX;
		_retreat = true;
	}
	
	public Task_SetMoveDirToPos noTargeting()
	{
		_targeting = false;
		return this;
	}
	public Task_SetMoveDirToPos noWaitTargeting()
	{
		_targetingWait = false;
		return this;
	}

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		// Both flags must be set to wait for targeting; otherwise only rotation is waited on.
		if (_targetingWait && _targeting)
			return !owner.isRotating() && !(_targeting && owner.isTargeting());
		else
			return !owner.isRotating();
	}

	@Override
	public void start(IAIObject owner) {
		Rect r = owner.getWorld().getSpawnRect();
		// For example, posX 0.25 with left 0 and width 800 gives 200.
		float x = _posX * r.width() + r.left;
		// The default of -1, or any negative value, picks a random height; otherwise posY is a
		// fraction of the rect's height.
		float y = _posY < 0? Globals.randomFloat(0, 1) : _posY;
		y = y * r.height() + r.top;
				
		PointF pos = owner.getPosition();
		// The vector is not normalized, so its length is the distance to the spot.
		if (_retreat)
			_dir = new PointF(pos.x - x, pos.y - y);
		else
			_dir = new PointF(x - pos.x, y - pos.y);
		owner.setMoveDir(_dir, false);
		if (_targeting) owner.targetToZero(false);
	}

	@Override
	public void stop(IAIObject owner) {
		// _dir stays null only if start never ran.
		if (_dir != null) owner.setMoveDir(_dir, true);
		if (_targeting) owner.targetToZero(true);
	}
	
	private float _posX;
	private float _posY = -1;
	private PointF _dir;
	private boolean _retreat;
	private boolean _targeting = true;
	private boolean _targetingWait = true;
}
