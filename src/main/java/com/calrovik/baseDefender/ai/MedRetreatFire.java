/*
 * Adds Task_ForwardToX(0.5f), then a nested group with two legs. One leg is Task_SetMoveDirToPos
 * and Task_ForwardToX with 0.25f. The other is Task_SetMoveDirToPos(0.75f, true) and
 * Task_RetreatToX(0.75f). Each leg ends with Task_Stop, Task_TargetToBase and Task_Shoot(2).
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.tasks.Task_ForwardToX;
import com.calrovik.baseDefender.ai.tasks.Task_RetreatToX;
import com.calrovik.baseDefender.ai.tasks.Task_SetMoveDirToPos;
import com.calrovik.baseDefender.ai.tasks.Task_Shoot;
import com.calrovik.baseDefender.ai.tasks.Task_Stop;
import com.calrovik.baseDefender.ai.tasks.Task_TargetToBase;

public class MedRetreatFire extends AIController
{
	@Override public ITask init()
	{
		return new TaskGroup()
				.add(new Task_ForwardToX(0.5f))
				.add(new TaskGroup()
					.add(new Task_SetMoveDirToPos(0.25f).noWaitTargeting())
					.add(new Task_ForwardToX(0.25f))
					.add(new Task_Stop())
					.add(new Task_TargetToBase())
					.add(new Task_Shoot(2))
					.add(new Task_SetMoveDirToPos(0.75f, true).noWaitTargeting())
					.add(new Task_RetreatToX(0.75f))
					.add(new Task_Stop())
					.add(new Task_TargetToBase())
					.add(new Task_Shoot(2)));
	}
}
