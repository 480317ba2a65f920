/*
 * Scales fireRate by the chosen level's multiplier with truncation; a level number of zero or
 * below, or a null levels array, leaves it unchanged, and the value shows as an integer.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

public class UpgradeFireRate extends UpgradeLevels {

  @Override
  protected void change(int levelNum, UpgradableData data) {
    UpgradeLevel level = _getLevel(levelNum);
    if (level != null) {
      data.fireRate = (int)(data.fireRate * level.multiplier);
    }
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return String.format("%d", data.fireRate);
  }

  @Override
  public boolean isValueChange() {
    return true;
  }
}
