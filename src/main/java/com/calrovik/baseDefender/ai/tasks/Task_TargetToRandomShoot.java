/*
 * Fires every frame for a set time while aiming at random points near the left edge of the game
 * rect.
 */
package com.calrovik.baseDefender.ai.tasks;

import android.graphics.PointF;
import android.graphics.Rect;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_TargetToRandomShoot implements ITask {

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		// A new random point is chosen each time the previous aim has settled, so the aim keeps
		// moving while the task fires.
		if (!owner.isTargeting())
		{
			Rect gameRect = owner.getWorld().getGameRect();
			owner.targetToPos(new PointF(gameRect.left + 10, Globals.randomInt(gameRect.top, gameRect.bottom)), false);
		}
		owner.tryShoot();		
		_shootTimer -= elapsed;		
		// With shootTime 1 and frames of 0.25, the task ends on the fourth frame.
		return _shootTimer <= 0;		
	}

	@Override
	public void start(IAIObject owner) {
		_shootTimer = _shootTime;
	}

	@Override
	public void stop(IAIObject owner) {		
	}
	
	public Task_TargetToRandomShoot(float shootTime)
	{
		_shootTime = shootTime;
	}
	
	float _shootTimer;
	float _shootTime;

}
