/*
 * Counts uses of one ability, named by the AUseAbility condition, and ignores the other events.
 */
package com.calrovik.baseDefender.achievments;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.achievments.AUseAbility;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;

public class UseAbility extends AchievmentCheck
{
	@Override public void onEnemyKilled(EnemyData data) {}
	@Override public void onAbilityUsed(AbilityData data)
	{
		AUseAbility cond = (AUseAbility)_data;
		// The match is an exact, case-sensitive comparison of the used ability's name.
		if (data.name.equals(cond.abilityName))
			_parent.incrementCounter();
	}
	@Override public void onItemUpgraded(UpgradeData data, int upgradeIndex) {}
	@Override public void onMissionEnded() {}
}
