/*
 * Scales damage by the selected level's multiplier and truncates, so damage 10 at 1.25 becomes 12;
 * nothing changes when no level applies, and the value shows as an integer.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

public class UpgradeDamage extends UpgradeLevels {

  @Override
  protected void change(int levelNum, UpgradableData data) {
    UpgradeLevel level = _getLevel(levelNum);
    if (level != null) {
      data.damage = (int)(data.damage * level.multiplier);
    }
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return String.format("%d", data.damage);
  }

  @Override
  public boolean isValueChange() {
    return true;
  }
}
