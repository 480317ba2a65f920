/*
 * Counts upgrades of one item, named by the ANumUpgrades condition, and ignores the other events.
 */
package com.calrovik.baseDefender.achievments;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.achievments.ANumUpgrades;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;

public class NumUpgrades extends AchievmentCheck
{
	@Override public void onEnemyKilled(EnemyData data) {}
	@Override public void onAbilityUsed(AbilityData data) {}

	@Override public void onItemUpgraded(UpgradeData data, int upgradeIndex)
	{
		ANumUpgrades cond = (ANumUpgrades)_data;
		// upgradeIndex is not consulted, so each upgrade of the matching item adds one, whichever
		// index it was.
		if (data.name.equals(cond.upgName))
			_parent.incrementCounter();
	}

	@Override public void onMissionEnded() {}
}
