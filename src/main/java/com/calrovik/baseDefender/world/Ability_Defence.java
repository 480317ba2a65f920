/*
 * Applies the defence ability: the data must be an AbilityDefenceData, the player base becomes
 * invulnerable for the upgraded effect's duration, and the ability's use sound plays.
 */
package com.calrovik.baseDefender.world;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.AbilityDefenceData;
import com.calrovik.baseDefender.gameData.UpgradableData;

public class Ability_Defence implements IAbilityApplier {
	public void apply(GameWorld world , AbilityData data , UpgradableData effectData) {
		AbilityDefenceData dData = (AbilityDefenceData) data;
		
		world.getBase().setInvulnerable(effectData.duration);
		Sounds.playSound(dData.useSound , false);
	}
}
