/*
 * A two-task group: Task_WaitCanShoot, then Task_Shoot(2).
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.tasks.Task_Shoot;
import com.calrovik.baseDefender.ai.tasks.Task_WaitCanShoot;

public class LinearMove extends AIController
{
	@Override public ITask init()
	{
		return new TaskGroup()
				.add(new Task_WaitCanShoot())
				.add(new Task_Shoot(2));
	}
}
