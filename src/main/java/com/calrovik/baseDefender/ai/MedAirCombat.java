/*
 * Overrides onBaseReached with nothing, so the base line never stops this object, and its group
 * holds a single Task_MoveToRandomAndShoot.
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.tasks.Task_MoveToRandomAndShoot;

public class MedAirCombat extends AIController
{
	@Override protected void onBaseReached() {}
	@Override public ITask init()
	{
		return new TaskGroup()
				.add(new Task_MoveToRandomAndShoot(2, 20, 1, 2));
	}
}
