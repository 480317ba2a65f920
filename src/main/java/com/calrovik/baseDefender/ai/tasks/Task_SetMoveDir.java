/*
 * Turns the owner to a fixed move angle while returning its aim to zero, and finishes when both
 * the turn and the aim have settled.
 */
package com.calrovik.baseDefender.ai.tasks;

import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_SetMoveDir implements ITask {
	
	public Task_SetMoveDir(float angleDeg)
	{
		_angleDeg = angleDeg;
	}

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		// Waits for both motions, because start begins each one separately.
		return !owner.isRotating() && !owner.isTargeting();
	}

	@Override
	public void start(IAIObject owner) {		
		owner.setMoveDir(_angleDeg, false);
		owner.targetToZero(false);
	}

	@Override
	public void stop(IAIObject owner) {		
		// The same calls are repeated with the flag set to true after the task ends.
		owner.setMoveDir(_angleDeg, true);
		owner.targetToZero(true);
	}
	
	private float _angleDeg;

}
