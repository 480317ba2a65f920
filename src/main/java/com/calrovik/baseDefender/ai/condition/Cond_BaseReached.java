/*
 * Condition that holds once movement is disabled for the owner; the elapsed time is not used.
 */
package com.calrovik.baseDefender.ai.condition;

import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ICondition;

public class Cond_BaseReached implements ICondition {

	@Override
	public boolean check(float elapsed, IAIObject owner) {
		return !owner.isMoveEnabled();
	}

}
