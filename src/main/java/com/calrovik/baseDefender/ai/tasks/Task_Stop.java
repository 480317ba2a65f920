/*
 * Brings the owner's speed to zero and finishes once it has stopped moving.
 */
package com.calrovik.baseDefender.ai.tasks;

import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_Stop implements ITask {

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		// Also finishes when movement is disabled, so it never waits on an owner that cannot move.
		return !owner.isMoving() || !owner.isMoveEnabled();
	}

	@Override
	public void start(IAIObject owner) {
		owner.setSpeed(0, false);
	}

	@Override
	public void stop(IAIObject owner) {	
		owner.setSpeed(0, true);
	}
	

}
