/*
 * Sets the owner's speed factor and finishes once the reported factor matches within 0.001.
 */
package com.calrovik.baseDefender.ai.tasks;

import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;
import com.calrovik.baseDefender.utils.MathUtils;

public class Task_SetSpeed implements ITask {	
	
	public Task_SetSpeed(float speedK)
	{
		_speedK = speedK;
	}

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		// For example, a target of 1 is reached at 0.9995. The disabled-movement check stops the
		// task from waiting forever on an owner that cannot move.
		return MathUtils.equals(owner.getSpeedK(), _speedK, 0.001f) || !owner.isMoveEnabled();
	}

	@Override
	public void start(IAIObject owner) {
		owner.setSpeed(_speedK, false);
	}

	@Override
	public void stop(IAIObject owner) {
		owner.setSpeed(_speedK, true);
	}
	
	private float _speedK;

}
