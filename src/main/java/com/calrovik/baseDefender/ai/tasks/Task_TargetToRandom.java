/*
 * Starts an aim toward a random point near the left edge of the game rect, and finishes on its
 * first frame without waiting for the aim.
 */
package com.calrovik.baseDefender.ai.tasks;

import android.graphics.PointF;
import android.graphics.Rect;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_TargetToRandom implements ITask {

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		return true;	
	}

	@Override
	public void start(IAIObject owner) {
		// A new point is chosen only when no aim is underway, so an ongoing aim is not replaced.
		if (!owner.isTargeting())
		{
			Rect gameRect = owner.getWorld().getGameRect();
			owner.targetToPos(new PointF(gameRect.left + 10, Globals.randomInt(gameRect.top, gameRect.bottom)), false);
		}
	}

	@Override
	public void stop(IAIObject owner) {		
	}

}
