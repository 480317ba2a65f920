/*
 * Finishes after a set number of time units counted from start.
 */
package com.calrovik.baseDefender.ai.tasks;

import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_Wait implements ITask {
	public Task_Wait(float time)
	{
		_time = time;
	}

	@Override
	public boolean process(float elapsed, IAIObject owner) {		
		_timer -= elapsed;
		// With time 1 and frames of 0.4, the timer runs 0.6, 0.2, then -0.2, so the task ends on
		// the third frame.
		return _timer <= 0;
	}

	@Override
	public void start(IAIObject owner) {
		_timer = _time;
	}

	@Override
	public void stop(IAIObject owner) {
	}
	
	private float _time;
	private float _timer;

}
