/*
 * Counts kills of one enemy type, named by the AKillUnitType condition, and ignores the other
 * events.
 */
package com.calrovik.baseDefender.achievments;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.achievments.AKillUnitType;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;

public class KillUnitType extends AchievmentCheck
{
	@Override public void onEnemyKilled(EnemyData data)
	{
		// The cast holds because ProfileAchievment picks this checker from the condition's class
		// name.
		AKillUnitType cond = (AKillUnitType)_data;
		if (data.name.equals(cond.typeName))
			_parent.incrementCounter();
	}
	@Override public void onAbilityUsed(AbilityData data) {}
	@Override public void onItemUpgraded(UpgradeData data, int upgradeIndex) {}
	@Override public void onMissionEnded() {}
}
