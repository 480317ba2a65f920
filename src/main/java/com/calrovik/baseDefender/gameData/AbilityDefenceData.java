/*
 * Defence ability whose upgradable data holds only its duration; extraUpgrade is ignored and all
 * other fields keep their defaults.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;

public class AbilityDefenceData extends AbilityData implements IUpgradableItem {
  private float duration;

  @Override
  public UpgradableData getData(ExtraUpgrade extraUpgrade) {
    UpgradableData ud = new UpgradableData();
    ud.duration = duration;
    return ud;
  }
}
