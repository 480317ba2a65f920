/*
 * At mission end, counts a win in which g_baseTotalDamage did not exceed g_baseMaxDamage.
 */
package com.calrovik.baseDefender.achievments;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;
import com.calrovik.baseDefender.world.GameWorld;

public class NoBaseDamage extends AchievmentCheck
{
	@Override public void onEnemyKilled(EnemyData data) {}
	@Override public void onAbilityUsed(AbilityData data) {}
	@Override public void onItemUpgraded(UpgradeData data, int upgradeIndex) {}

	@Override public void onMissionEnded()
	{
		// The limit is inclusive: with a maximum of 0, a win with 0 damage counts and a win with 1
		// does not.
		if (GameWorld.globals.g_playerWin && GameWorld.globals.g_baseTotalDamage <= GameWorld.globals.g_baseMaxDamage)
			_parent.incrementCounter();
	}
}
