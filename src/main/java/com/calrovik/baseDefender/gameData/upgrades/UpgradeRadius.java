/*
 * Scales radius by the chosen level's multiplier and truncates, so 100 at 1.25 becomes 125;
 * through UpgradeLevels.doChange the level's view and bullet also apply.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

public class UpgradeRadius extends UpgradeLevels {

  @Override
  protected void change(int levelNum, UpgradableData data) {
    UpgradeLevel level = _getLevel(levelNum);
    if (level != null) {
      data.radius = (int)(data.radius * level.multiplier);
    }
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return String.format("%d", data.radius);
  }

  @Override
  public boolean isValueChange() {
    return true;
  }
}
