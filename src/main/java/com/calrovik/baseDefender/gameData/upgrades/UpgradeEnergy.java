/*
 * Level-based upgrade of energy: the chosen level's multiplier scales it and the cast truncates,
 * so 7 at 1.5 becomes 10; level numbers past the last defined level reuse the last one.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

public class UpgradeEnergy extends UpgradeLevels {

  @Override
  protected void change(int levelNum, UpgradableData data) {
    UpgradeLevel level = _getLevel(levelNum);
    if (level != null) {
      data.energy = (int)(data.energy * level.multiplier);
    }
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return String.format("%d", data.energy);
  }

  @Override
  public boolean isValueChange() {
    return true;
  }
}
