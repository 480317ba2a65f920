/*
 * Runs a subclass's task tree on one AI object. create loads a subclass from this package by name
 * and returns null on an empty name or on failure. bind must come before control, which processes
 * the tree on each tick.
 */
package com.calrovik.baseDefender.ai;

import android.util.Log;

import com.calrovik.baseDefender.world.BitmapList;
import com.calrovik.baseDefender.world.PlayerBase;

public abstract class AIController
{
	private IAIObject _owner;
	private ITask _root;

	public static AIController create(String className)
	{
		AIController aic = null;
		if (className != null && className.length() > 0)
		{
			String aclassName = "com.calrovik.baseDefender.ai." + className;

			try
			{
				aic = (AIController)Class.forName(aclassName).getConstructor().newInstance();
			}
			catch (Exception e)
			{
				Log.e("AI", "Cannot create AI class '" + aclassName + "'", e);
			}
		}

		return aic;
	}

	public final void bind(IAIObject owner)
	{
		_owner = owner;
		_owner.setMoveDir(180, true);
		_owner.setSpeed(1, true);
		_root = init();
		_root.start(_owner);
	}

	public final void control(float dtime)
	{
		if (_owner.getWorld() == null)
			return;

		// The threshold is scaled and then truncated: 40.7 gives 40, so onBaseReached fires at x
		// of 41 or less, on every such tick.
		int x = (int)(PlayerBase.BASE_BORDER * BitmapList.g_resScale.x);
		if (_owner.getX() <= x+1)
			onBaseReached();

		if (_root != null)
			_root.process(dtime, _owner);
	}

	protected abstract ITask init();

	protected void onBaseReached()
	{
		_owner.setSpeed(0, true);
		_owner.enableMove(false);
	}
}
