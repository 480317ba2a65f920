/*
 * Attempts to fire every frame until a set time has passed since start.
 */
package com.calrovik.baseDefender.ai.tasks;

import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_Shoot implements ITask {
	public Task_Shoot(float shootTime)
	{
		_shootTime = shootTime;
	}

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		// tryShoot is called on every frame; how often shots actually fire is left to the owner.
		// With shootTime 2 and frames of 0.5, the task ends on the fourth frame.
		owner.tryShoot();		
		_shootTimer -= elapsed;		
		return _shootTimer <= 0;
	}

	@Override
	public void start(IAIObject owner) {
		_shootTimer = _shootTime;
		
	}

	@Override
	public void stop(IAIObject owner) {
	}
	
	private float _shootTime;
	private float _shootTimer;

}
