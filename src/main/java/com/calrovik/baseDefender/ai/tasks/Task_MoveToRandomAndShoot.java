/*
 * Wanders the owner to random points inside the spawn rect and, after a start delay, adds a task
 * that aims and fires. It is a TaskGroup without a condition, and before the delay runs out its
 * list is empty, so the inherited process finishes at once and only the movement runs. The task
 * never reports done.
 */
package com.calrovik.baseDefender.ai.tasks;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.TaskGroup;

public class Task_MoveToRandomAndShoot extends TaskGroup {
		
	public Task_MoveToRandomAndShoot(float delayTime, float shootTime, float holdTimeMin, float holdTimeMax)
	{
		_delayTime = delayTime;	
		_task = new Task_TargetAndHold(shootTime, holdTimeMin, holdTimeMax);
	}
	/**
	 * Picks a new random spot in the spawn rect and a random time to keep heading for it.
	 */
	private void _moveToNewPoint(IAIObject owner)
	{
		_moveTimer = Globals.randomFloat(1, 5);
		Rect spawnRect = owner.getWorld().getSpawnRect();
		_newPos = new Point((int)(spawnRect.left + Globals.randomFloat(0, 1) * spawnRect.width()),
				(int)(spawnRect.top + Globals.randomFloat(0, 1) * spawnRect.height()));
	}
	
	@Override
	public boolean process(float elapsed, IAIObject owner) 
	{
		// -1 marks the delay as spent, so the aiming task is added only once per start.
		if (_delayTimer >= 0)
		{
			_delayTimer -= elapsed;
			if (_delayTimer <= 0)
			{
				_delayTimer = -1;
				add(_task);
			}
		}
		
		_moveTimer -= elapsed;
		// After the wander time expires, a new point is chosen; the direction below is rebuilt
		// every frame toward the current point.
		if (_moveTimer < 0) 
		{
			_moveToNewPoint(owner);
		}
		
		PointF pos = owner.getPosition();
		// The vector runs from the owner's position to the point and is passed without changing
		// its length.
		PointF dir = new PointF(_newPos.x - pos.x, _newPos.y - pos.y); 
		owner.setMoveDir(dir, false);
		
		// Once added, the aiming task never reports done, so the group keeps running it; the
		// group's result is not used here.
		super.process(elapsed, owner);
		return false;
	}

	@Override
	public void start(IAIObject owner) {
		super.start(owner);
		_moveToNewPoint(owner);
		// Set after super.start so each start re-runs the delay from its full length.
		_delayTimer = _delayTime;
	}
	
	@Override
	public void stop(IAIObject owner) {
		super.stop(owner);
		
		// Removing the aiming task means the next start must wait out the delay again before
		// aiming begins.
		remove(_task);
	}

	Point _newPos;
	float _moveTimer;
	Task_TargetAndHold _task;
	
	private float _delayTimer;
	private float _delayTime;
}
