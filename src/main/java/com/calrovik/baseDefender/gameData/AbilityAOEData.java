/*
 * Area damage ability whose upgradable data is its damage plus the inherited radius; extraUpgrade
 * does not change them, and specialFx is not copied.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;

public class AbilityAOEData extends AreaAbilityData implements IUpgradableItem {
  public int      damage;
  
  public DataRef  specialFx;

  @Override
  public UpgradableData getData(ExtraUpgrade extraUpgrade) {
    UpgradableData ud = new UpgradableData();
    ud.damage = damage;
    ud.radius = radius;
    return ud;
  }
}
