/*
 * Applies an ability's effect to the world, using its data and upgraded values.
 */
package com.calrovik.baseDefender.world;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.UpgradableData;

public interface IAbilityApplier {
    public void apply(GameWorld world,AbilityData data,UpgradableData upgrade);
}
