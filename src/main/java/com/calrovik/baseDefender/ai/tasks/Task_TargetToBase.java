/*
 * Aims the owner at the center of a random base building or turret, picked once at start, and
 * finishes when rotation and targeting have settled.
 */
package com.calrovik.baseDefender.ai.tasks;

import android.graphics.PointF;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.ai.ITask;
import com.calrovik.baseDefender.world.BaseBuilding;
import com.calrovik.baseDefender.world.BaseTurret;
import com.calrovik.baseDefender.world.GameObject;
import com.calrovik.baseDefender.world.GameWorld;

import java.util.ArrayList;

public class Task_TargetToBase implements ITask {
	
	private PointF _selectTarget(IAIObject owner)
	{
		GameWorld gw = owner.getWorld();
		
		FindTarget ft = new FindTarget();
		// The visitor gathers candidates from objects iterated under GameWorld.UPDATE_STATIC.
		gw.iterateByObjects(GameWorld.UPDATE_STATIC, ft);
		
		if (ft.targets.size() > 0)
		{
			// With three candidates, nextInt(3) gives an index from 0 to 2, each equally likely.
			return ft.targets.get(Globals.random.nextInt(ft.targets.size())).getCenter();
		}
		else
			return new PointF(0, owner.getY());
	}

	@Override
	public boolean process(float elapsed, IAIObject owner) {
		return !owner.isRotating() && !owner.isTargeting();
	}

	@Override
	public void start(IAIObject owner) {
		owner.targetToPos(_selectTarget(owner), false);
	}

	@Override
	public void stop(IAIObject owner) {		
	}
	
	/**
	 * Dead buildings are skipped, but turrets are added without any alive check.
	 */
	private class FindTarget implements GameWorld.IObjectVisitor
	{
		public ArrayList<GameObject> targets = new ArrayList<GameObject>();

		@Override
		public boolean process(GameObject obj) {
			if (obj instanceof BaseBuilding)
			{
				BaseBuilding b = (BaseBuilding)obj;
				if (!b.isAlive()) return true;
				targets.add(obj);
			} else
			{
				if (obj instanceof BaseTurret)
				{
					targets.add(obj);
				}
			}			
			// Returns true for every object, including the dead buildings it skips.
			return true;
		}		
	}

}
