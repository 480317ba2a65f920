/*
 * Counts every enemy kill toward the achievement, whatever the enemy type, and ignores the other
 * events.
 */
package com.calrovik.baseDefender.achievments;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;

public class KillUnitTotal extends AchievmentCheck
{
	@Override public void onEnemyKilled(EnemyData data)
	{
		// There is no filter, so ten kills of any kind add ten.
		_parent.incrementCounter();
	}
	@Override public void onAbilityUsed(AbilityData data) {}
	@Override public void onItemUpgraded(UpgradeData data, int upgradeIndex) {}
	@Override public void onMissionEnded() {}
}
