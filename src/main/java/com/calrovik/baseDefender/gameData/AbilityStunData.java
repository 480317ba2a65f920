/*
 * Area stun ability whose upgradable data carries its duration and the inherited radius;
 * extraUpgrade is not used.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;

public class AbilityStunData extends AreaAbilityData implements IUpgradableItem {
  public float  duration;
  
  public DataRef    specialFx;
  
  @Override
  public UpgradableData getData(ExtraUpgrade extraUpgrade) {
    UpgradableData ud = new UpgradableData();
    ud.duration = duration;
    ud.radius = radius;
    return ud;
  }
}
