/*
 * Turret record whose upgradable data comes from its weapon; extraUpgrade is ignored, and weapon
 * must be set.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;

public final class BaseTurretData extends BuildingData implements IUpgradableItem {
  public WeaponData weapon;

  @Override
  public UpgradableData getData(ExtraUpgrade extraUpgrade) {
    return weapon.getData();
  }
}
