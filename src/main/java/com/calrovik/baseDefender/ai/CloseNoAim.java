/*
 * Like CloseAim's tree, except the group built with Cond_BaseReached holds only
 * Task_TargetToRandomShoot(2), with no wait-for-shot task.
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.condition.Cond_BaseReached;
import com.calrovik.baseDefender.ai.tasks.Task_TargetToRandomShoot;
import com.calrovik.baseDefender.ai.tasks.Task_Wait;

public class CloseNoAim extends AIController
{
	@Override public ITask init()
	{
		return new TaskGroup()
				.add(new Task_Wait(1))
				.add(new TaskGroup(new Cond_BaseReached())
					.add(new Task_TargetToRandomShoot(2)));
	}
}
