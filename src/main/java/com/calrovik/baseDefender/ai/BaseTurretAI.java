/*
 * Builds a turret's task group of Task_WaitCanShoot, Task_TargetToEnemyShoot(1, 2) and
 * Task_Wait(1), added in that order.
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.tasks.Task_TargetToEnemyShoot;
import com.calrovik.baseDefender.ai.tasks.Task_Wait;
import com.calrovik.baseDefender.ai.tasks.Task_WaitCanShoot;

public class BaseTurretAI extends AIController
{
	@Override public ITask init()
	{
		return new TaskGroup()
				.add(new Task_WaitCanShoot())
				.add(new Task_TargetToEnemyShoot(1, 2))
				.add(new Task_Wait(1));
	}
}
