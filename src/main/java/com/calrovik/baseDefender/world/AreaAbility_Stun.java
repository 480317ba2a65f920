/*
 * Area stun ability applier in which the use sound plays in beforeApply and afterApply does
 * nothing. Each enemy passed to applyToEnemy is stunned for the upgraded duration unless it
 * resists EMP. The ability's effect is attached to the stun when it loads.
 */
package com.calrovik.baseDefender.world;

import android.util.Log;

import com.calrovik.baseDefender.gameData.AbilityStunData;
import com.calrovik.baseDefender.gameData.AreaAbilityData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.ExplosionData;
import com.calrovik.baseDefender.gameData.UpgradableData;

public class AreaAbility_Stun implements IAreaAbilityApplier {

	@Override
	public void beforeApply(TargetPointer pointer, AreaAbilityData data, UpgradableData effectData) {
		AbilityStunData dData = (AbilityStunData)data;
		Sounds.playSound(dData.useSound , false);
	}

	@Override
	public void afterApply(TargetPointer pointer, AreaAbilityData data, UpgradableData effectData) {
		
	}

	@Override
	public void applyToEnemy(TargetPointer pointer, AreaAbilityData data, UpgradableData effectData, Enemy enemy) {
		// Calling equals on the constant means a null resistance simply does not match.
		if (EnemyData.RESIST_EMP.equals(enemy.getData().resistance))
			return;
		
		AbilityStunData dData = (AbilityStunData)data;
		if (dData.specialFx != null) {
			try {
				ExplosionData expData = dData.specialFx.get();
				enemy.applyStun(effectData.duration , expData);
			} catch (Exception e) {
				Log.e("AreaAbility_Stun", "Error spawning fx" , e);
				enemy.applyStun(effectData.duration , null);
			}
		} else
			enemy.applyStun(effectData.duration , null);
	}
	
}
