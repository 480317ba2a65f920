/*
 * Waits until the owner reports it can shoot, and finishes in the first frame in which that is
 * true.
 */
package com.calrovik.baseDefender.ai.tasks;

import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_WaitCanShoot implements ITask {	
	
	public Task_WaitCanShoot()
	{		
	}

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		return owner.canShoot();		
	}

	@Override
	public void start(IAIObject owner) {		
	}

	@Override
	public void stop(IAIObject owner) {
	}
	

}
