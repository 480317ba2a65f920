/*
 * Keeps aiming at random points near the left edge of the game rect and fires every frame, never
 * reporting done. Each point is held for a random time between the minimum and maximum hold times.
 */
package com.calrovik.baseDefender.ai.tasks;

import android.graphics.PointF;
import android.graphics.Rect;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_TargetAndHold implements ITask {

	
	public Task_TargetAndHold(float shootTime, float holdTimeMin, float holdTimeMax)
	{
		_holdTimeMin = holdTimeMin;
		_holdTimeMax = holdTimeMax;
	}
	
	private void _nextTarget(IAIObject owner)
	{
		_holdTimer = Globals.randomFloat(_holdTimeMin, _holdTimeMax);
		
		Rect gameRect = owner.getWorld().getGameRect();
		// x is always 10 units right of the left edge; y is a random integer from
		// Globals.randomInt between top and bottom.
		_targetPoint = new PointF(gameRect.left + 10, Globals.randomInt(gameRect.top, gameRect.bottom));
		
	}

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		_holdTimer -= elapsed;
		// When the hold time runs out, a new point and a new hold time are picked.
		if (_holdTimer <= 0)
		{
			_nextTarget(owner);		
		}
		// The aim request is sent again every frame, not only when the point changes.
		owner.targetToPos(_targetPoint, false);
		owner.tryShoot();	
		_shootTimer -= elapsed;
		
		// Never finishes; only a parent's stop ends it.
		return false;
	}

	@Override
	public void start(IAIObject owner) {
		_shootTimer = _shootTime;
		_nextTarget(owner);
	}

	@Override
	public void stop(IAIObject owner) {		
	}
	
	PointF _targetPoint;
	float _holdTimer;
	float _shootTimer;
	float _shootTime;
	float _holdTimeMin;
	float _holdTimeMax;

}
