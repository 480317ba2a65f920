/*
 * Builds a group that begins with Task_Wait(1), followed by a nested group built with
 * Cond_BaseReached that holds Task_TargetToBase, Task_WaitCanShoot and Task_Shoot(2).
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.condition.Cond_BaseReached;
import com.calrovik.baseDefender.ai.tasks.Task_Shoot;
import com.calrovik.baseDefender.ai.tasks.Task_TargetToBase;
import com.calrovik.baseDefender.ai.tasks.Task_Wait;
import com.calrovik.baseDefender.ai.tasks.Task_WaitCanShoot;

public class CloseAim extends AIController
{
	@Override public ITask init()
	{
		return new TaskGroup()
				.add(new Task_Wait(1))
				.add(new TaskGroup(new Cond_BaseReached())
					.add(new Task_TargetToBase())
					.add(new Task_WaitCanShoot())
					.add(new Task_Shoot(2)));
	}
}
