/*
 * Tested against one AI object with the elapsed time, and passed to TaskGroup's constructor.
 */
package com.calrovik.baseDefender.ai;

public interface ICondition
{
	boolean check(float deltaTime, IAIObject obj);
}
