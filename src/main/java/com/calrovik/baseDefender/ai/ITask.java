/*
 * bind calls start once, and control then calls process on each tick.
 */
package com.calrovik.baseDefender.ai;

public interface ITask
{
	void start(IAIObject obj);
	boolean process(float deltaTime, IAIObject obj);
	void stop(IAIObject obj);
}
