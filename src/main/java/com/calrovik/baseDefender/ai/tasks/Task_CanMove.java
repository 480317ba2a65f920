/*
 * Task that finishes in the first frame in which the owner's movement is enabled, so a group
 * holding it waits until then; start and stop do nothing.
 */
package com.calrovik.baseDefender.ai.tasks;

import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_CanMove implements ITask {

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		return owner.isMoveEnabled();
	}

	@Override
	public void start(IAIObject owner) {
	}

	@Override
	public void stop(IAIObject owner) {
	}
	
}
