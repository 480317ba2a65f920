/*
 * Hooks for an area ability aimed at a target pointer: one before and one after the application,
 * plus one that receives an Enemy.
 */
package com.calrovik.baseDefender.world;

import com.calrovik.baseDefender.gameData.AreaAbilityData;
import com.calrovik.baseDefender.gameData.UpgradableData;

public interface IAreaAbilityApplier {

    public void    beforeApply(   TargetPointer target, AreaAbilityData data, UpgradableData upgrade);
    public void    applyToEnemy(  TargetPointer target, AreaAbilityData data, UpgradableData upgrade,Enemy e);
    public void    afterApply(    TargetPointer target, AreaAbilityData data, UpgradableData upgrade);

}
