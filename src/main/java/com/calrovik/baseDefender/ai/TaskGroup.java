/*
 * Runs a list of child tasks one after another, calling start, then process each frame until it
 * returns true, then stop, before moving to the next child. start must run before process, because
 * it resets the position to -1 and saves the owner that every child later receives. With no
 * condition the list loops forever, so process returns true only for an empty list or when the
 * condition fails.
 */
package com.calrovik.baseDefender.ai;

import java.util.ArrayList;

public class TaskGroup implements ITask {
	
	public TaskGroup()
	{
		
	}
	
	public TaskGroup(ICondition condition)
	{
		_condition = condition;		
	}
	
	public TaskGroup add(ITask task)
	{
		_tasks.add(task);
		return this;
	}
	
	// Runs the tasks in order and starts over while the condition (if any) still holds.
	@Override
	public boolean process(float elapsed, IAIObject owner) {		
		// An empty group counts as finished at once, so a parent moves past it without calling any
		// child.
		if (_tasks.size() == 0) return true;

		ITask currentTask = null;
		if (_currentTask >= 0)
		{
			currentTask = _tasks.get(_currentTask);
		}
		else
		{
			// The condition is checked only here, before the first child, and again after the last
			// one, never between children.
			if (_condition == null || _condition.check(elapsed, owner))
			{
				_currentTask = 0;
				currentTask = _tasks.get(_currentTask);				
				currentTask.start(_owner);
			}
			else
				return true;
		}
		
		// Children receive the owner saved in start, not the one passed to this call.
		if (currentTask.process(elapsed, _owner))
		{
			currentTask.stop(_owner);
			_currentTask++;
			if (_currentTask >= _tasks.size())
			{
				if (_condition == null || _condition.check(elapsed, owner))
					_currentTask = _currentTask %_tasks.size();
				else
				{
					// Setting -1 makes the next process call re-check the condition before
					// starting the list again.
					_currentTask = -1;
					return true;
				}
			}
			_tasks.get(_currentTask).start(_owner);
			return false;
		}
		return false;
	}



	@Override
	public void start(IAIObject owner) {
		// Only resets the index; no child is started until the first process call.
		_currentTask = -1;
		_owner = owner;
	}



	@Override
	public void stop(IAIObject owner) {
		// Stops only the child that is running. When the index is -1, no child has started or the
		// list has already finished.
		if (_currentTask >= 0) 
			_tasks.get(_currentTask).stop(owner);
	}
	
	public TaskGroup remove(ITask task)
	{
		_tasks.remove(task);
		return this;
	}
	private ArrayList<ITask> _tasks = new ArrayList<ITask>();
	private int _currentTask = -1;
	private IAIObject _owner;
	private ICondition _condition;

}
