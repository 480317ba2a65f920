/*
 * Area-damage ability applier, where nothing happens before application. Each enemy handed to
 * applyToEnemy takes the upgraded damage. afterApply spawns an optional explosion and screen shake
 * at the target pointer and plays the use sound.
 */
package com.calrovik.baseDefender.world;

import android.util.Log;

import com.calrovik.baseDefender.gameData.AbilityAOEData;
import com.calrovik.baseDefender.gameData.AreaAbilityData;
import com.calrovik.baseDefender.gameData.ExplosionData;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.render.FXScreenShake;

public class AreaAbility_AOE implements IAreaAbilityApplier {

	@Override
	public void beforeApply(TargetPointer pointer, AreaAbilityData data, UpgradableData effectData) {
		
	}

	@Override
	public void afterApply(TargetPointer pointer, AreaAbilityData data, UpgradableData effectData) {
		AbilityAOEData dData = (AbilityAOEData) data;
		
		if (dData.specialFx != null) {
			try {
				ExplosionData expData = dData.specialFx.get();
				
				if (expData != null) {
					Explosion exp = new Explosion(expData , pointer.getPositionInt());
					pointer.getWorld().addObject(exp);
					pointer.getWorld().addPostFx(new FXScreenShake(50,130,0.8f));
				}
			} catch (Exception e) {
				Log.e("AreaAbility_AOE", "Error spawning explosion" , e);
			}
		}
			
		Sounds.playSound(dData.useSound , false);
	}

	@Override
	public void applyToEnemy(TargetPointer pointer, AreaAbilityData data, UpgradableData effectData, Enemy enemy) {
		// The damage amount comes from the upgraded effect data, not from the ability data.
		enemy.doDamage(effectData.damage, false);
	}
	
}
