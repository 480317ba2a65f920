/*
 * Counts kills of any enemy whose name appears in the condition's list of types, and ignores the
 * other events.
 */
package com.calrovik.baseDefender.achievments;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.achievments.AKillUnitTypes;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;

public class KillUnitTypes extends AchievmentCheck
{
	@Override public void onEnemyKilled(EnemyData data)
	{
		AKillUnitTypes cond = (AKillUnitTypes)_data;
		for (String type : cond.types)
		{
			if (type.equals(data.name))
			{
				_parent.incrementCounter();
				// Stops after the first match, so a name listed twice still adds only one per
				// kill, and an empty list never counts.
				break;
			}
		}
	}
	@Override public void onAbilityUsed(AbilityData data) {}
	@Override public void onItemUpgraded(UpgradeData data, int upgradeIndex) {}
	@Override public void onMissionEnded() {}
}
