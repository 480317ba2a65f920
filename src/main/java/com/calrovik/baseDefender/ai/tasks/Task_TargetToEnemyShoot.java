/*
 * Picks a random living enemy, aims at it, and fires once aiming has settled or a time limit has
 * passed. It finishes after a set firing time, or at once if there is no target or the target
 * dies.
 */
package com.calrovik.baseDefender.ai.tasks;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;
import com.calrovik.baseDefender.world.Enemy;
import com.calrovik.baseDefender.world.GameObject;
import com.calrovik.baseDefender.world.GameWorld;

import java.util.ArrayList;

public class Task_TargetToEnemyShoot implements ITask {

	
	public Task_TargetToEnemyShoot(float targetTime, float shootTime)
	{
		_targetTime = targetTime;
		_shootTime = shootTime;
	}
	
	private void _nextTarget(IAIObject owner)
	{
		GameWorld gw = owner.getWorld();
		
		FindTarget ft = new FindTarget();
		gw.iterateByObjects(GameWorld.UPDATE_STATIC, ft);

		if (ft.targets.size() > 0)
		{
			// With no living enemies the target is null, which makes the first process call finish
			// the task.
			_target = ft.targets.get(Globals.random.nextInt(ft.targets.size()));
		}
		else
			_target = null;
		
		_targetTimer = _targetTime;
	}

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		
		// Checked every frame, so a target that dies mid-fire ends the task.
		if (_target == null || _target.isDead()) return true;
		
		// The aim is sent each frame to follow the target's current center.
		owner.targetToPos(_target.getCenter(), false);		
		if (_targetTimer > 0) _targetTimer -= elapsed;
		// Firing begins when aiming finishes or the aim time runs out. With targetTime 1,
		// shootTime 0.5 and frames of 0.25, it fires by frame four at the latest and ends two
		// frames later.
		if (_targetTimer <= 0 || !owner.isTargeting())
		{
			owner.tryShoot();	
			_shootTimer -= elapsed;
			// Zeroing the timer keeps firing on later frames even if the owner starts targeting
			// again.
			_targetTimer = 0;
			if (_shootTimer <= 0) return true;
			else
				return false;
		}
		else
			return false;
	}

	@Override
	public void start(IAIObject owner) {
		_shootTimer = _shootTime;
		_nextTarget(owner);
	}

	@Override
	public void stop(IAIObject owner) {		
	}
	
	private class FindTarget implements GameWorld.IObjectVisitor
	{
		public ArrayList<Enemy> targets = new ArrayList<Enemy>();

		@Override
		public boolean process(GameObject obj) {
			if (obj instanceof Enemy)
			{
				Enemy b = (Enemy)obj;
				if (!b.isDead()) targets.add(b);
			}					
			return true;
		}		
	}
	
	Enemy _target;
	float _shootTimer;
	float _shootTime;
	float _targetTimer;
	float _targetTime;
}
