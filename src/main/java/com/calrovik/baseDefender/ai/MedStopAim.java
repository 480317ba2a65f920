/*
 * Builds an AI that drives forward to the middle of the spawn area, stops, then aims and fires in
 * a loop. The inner group has no condition, so after its last task it wraps to its first and never
 * reports done, which keeps the outer group on it for good.
 */
package com.calrovik.baseDefender.ai;

import com.calrovik.baseDefender.ai.tasks.Task_ForwardToX;
import com.calrovik.baseDefender.ai.tasks.Task_Shoot;
import com.calrovik.baseDefender.ai.tasks.Task_Stop;
import com.calrovik.baseDefender.ai.tasks.Task_TargetToBase;
import com.calrovik.baseDefender.ai.tasks.Task_WaitCanShoot;

public class MedStopAim extends AIController {

	@Override
	public ITask init() {
		// Task_ForwardToX(0.5f) targets x = left + 0.5 * width of the spawn rect; for example,
		// left 100 and width 400 give 300.
		TaskGroup group = new TaskGroup()
		.add(new Task_ForwardToX(0.5f))
		.add(new Task_Stop())
		.add(new TaskGroup()
			.add(new Task_TargetToBase())
			.add(new Task_WaitCanShoot())
			.add(new Task_Shoot(2)))
		;
		return group;
	}

}
