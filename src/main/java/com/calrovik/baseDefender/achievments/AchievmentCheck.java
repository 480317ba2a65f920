/*
 * Base for achievement checkers: each one receives game events and, when its condition matches,
 * raises the owning ProfileAchievment's counter.
 */
package com.calrovik.baseDefender.achievments;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.achievments.ACondition;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;

abstract public class AchievmentCheck
{
	protected ACondition _data;
	protected ProfileAchievment _parent;
	
	/**
	 * Must run before any event callback, because subclasses read _data and call _parent without a
	 * null check.
	 */
	final public void restore(ACondition data, ProfileAchievment parent)
	{
		_data = data;
		_parent = parent;
	}

	abstract public void onEnemyKilled(EnemyData data);
	abstract public void onAbilityUsed(AbilityData data);
	abstract public void onItemUpgraded(UpgradeData data, int upgradeIndex);
	abstract public void onMissionEnded();
}
