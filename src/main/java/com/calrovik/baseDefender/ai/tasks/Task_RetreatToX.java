/*
 * Drives the owner rightward, by setting speed -1, to a point placed by a fraction of the spawn
 * rect's width. It can also run a shooting task on the way, which is stopped and restarted each
 * time it finishes.
 */
package com.calrovik.baseDefender.ai.tasks;

import android.graphics.Rect;

import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;

public class Task_RetreatToX implements ITask {
		
	public Task_RetreatToX(float k)
	{
		_k = k;
	}

	public Task_RetreatToX(float k, ITask shootTask)
	{
		_k = k;
		_shootTask = shootTask;
	}


	@Override
	public boolean process(float elapsed, IAIObject owner) {
		
		
		// Ends at once when the owner is not moving or movement is disabled.
		if (owner.isMoving() && owner.isMoveEnabled())
		{		
			if (_shootTask != null && _shootTask.process(elapsed, owner))
			{
				_shootTask.stop(owner); 
				_shootTask.start(owner);				
			}
			
			// Done once x is at or right of the target, for example x 301 against a target of 300.
			return owner.getX() >= _positionX;
		}
		return true;
	}

	@Override
	public void start(IAIObject owner) {
		Rect r = owner.getWorld().getSpawnRect();
		_positionX = _k * r.width() + r.left;
		// Speed changes only when the owner is left of the target, so an owner already past it may
		// finish on the first frame.
		if (owner.getX() < _positionX)
		{
			owner.setSpeed(-1.0f, false);
		}
		if (_shootTask != null) _shootTask.start(owner);
	}

	@Override
	public void stop(IAIObject owner) {		
		if (_shootTask != null) _shootTask.stop(owner);	
	}
	
	private float _positionX;
	private float _k;
	private ITask _shootTask;

}
