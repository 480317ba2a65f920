/*
 * Adds Task_ForwardToX(0.85f) and Task_Stop, then a nested group of Task_TargetToBase,
 * Task_WaitCanShoot and Task_Shoot(2), which, unlike CloseAim's nested group, is built without a
 * condition.
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.tasks.Task_ForwardToX;
import com.calrovik.baseDefender.ai.tasks.Task_Shoot;
import com.calrovik.baseDefender.ai.tasks.Task_Stop;
import com.calrovik.baseDefender.ai.tasks.Task_TargetToBase;
import com.calrovik.baseDefender.ai.tasks.Task_WaitCanShoot;

public class FarArta extends AIController
{
	@Override public ITask init()
	{
		return new TaskGroup()
				.add(new Task_ForwardToX(0.85f))
				.add(new Task_Stop())
				.add(new TaskGroup()
					.add(new Task_TargetToBase())
					.add(new Task_WaitCanShoot())
					.add(new Task_Shoot(2)));
	}
}
