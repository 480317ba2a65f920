/*
 * Nuke ability that returns only its damage as upgradable data; extraUpgrade is ignored and
 * specialFx is not part of the result.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;

public class AbilityNukeData extends AbilityData implements IUpgradableItem {
  private int     damage;

  public DataRef  specialFx;

  @Override
  public UpgradableData getData(ExtraUpgrade extraUpgrade) {
    UpgradableData ud = new UpgradableData();
    ud.damage = damage;
    return ud;
  }
}
