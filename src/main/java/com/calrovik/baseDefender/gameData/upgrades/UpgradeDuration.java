/*
 * Multiplies duration by the chosen level's multiplier through compound assignment and shows it
 * with two decimals, so 1.5 at multiplier 2 reads 3.00.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

public class UpgradeDuration extends UpgradeLevels {

  @Override
  protected void change(int levelNum, UpgradableData data) {
    UpgradeLevel level = _getLevel(levelNum);
    if (level != null) {
      data.duration *= level.multiplier;
    }
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return String.format("%.2f", data.duration);
  }

  @Override
  public boolean isValueChange() {
    return true;
  }
}
