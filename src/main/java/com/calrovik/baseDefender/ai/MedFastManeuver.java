/*
 * Same sequence as MedLongManeuver: forward, set direction toward 0.25f, forward, stop, reset
 * direction to 180, then a nested group of Task_TargetToRandomShoot.
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.tasks.Task_ForwardToX;
import com.calrovik.baseDefender.ai.tasks.Task_SetMoveDir;
import com.calrovik.baseDefender.ai.tasks.Task_SetMoveDirToPos;
import com.calrovik.baseDefender.ai.tasks.Task_Stop;
import com.calrovik.baseDefender.ai.tasks.Task_TargetToRandomShoot;

public class MedFastManeuver extends AIController
{
	@Override public ITask init()
	{
		return new TaskGroup()
				.add(new Task_ForwardToX(0.75f))
				.add(new Task_SetMoveDirToPos(0.25f))
				.add(new Task_ForwardToX(0.25f, new Task_TargetToRandomShoot(2)))
				.add(new Task_Stop())
				.add(new Task_SetMoveDir(180))
				.add(new TaskGroup()
					.add(new Task_TargetToRandomShoot(2)));
	}
}
