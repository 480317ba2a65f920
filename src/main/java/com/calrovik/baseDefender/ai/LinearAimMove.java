/*
 * Adds Task_WaitCanShoot, Task_Stop, Task_TargetToBase and Task_Shoot(2) with waits between them,
 * then Task_SetMoveDir(180) and Task_SetSpeed(1), the same values bind applies at start, and a
 * closing Task_Wait(2).
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.tasks.Task_SetMoveDir;
import com.calrovik.baseDefender.ai.tasks.Task_SetSpeed;
import com.calrovik.baseDefender.ai.tasks.Task_Shoot;
import com.calrovik.baseDefender.ai.tasks.Task_Stop;
import com.calrovik.baseDefender.ai.tasks.Task_TargetToBase;
import com.calrovik.baseDefender.ai.tasks.Task_Wait;
import com.calrovik.baseDefender.ai.tasks.Task_WaitCanShoot;

public class LinearAimMove extends AIController
{
	@Override public ITask init()
	{
		return new TaskGroup()
				.add(new Task_WaitCanShoot())
				.add(new Task_Stop())
				.add(new Task_TargetToBase())
				.add(new Task_Wait(1))
				.add(new Task_Shoot(2))
				.add(new Task_Wait(1))
				.add(new Task_SetMoveDir(180))
				.add(new Task_SetSpeed(1))
				.add(new Task_Wait(2));
	}
}
