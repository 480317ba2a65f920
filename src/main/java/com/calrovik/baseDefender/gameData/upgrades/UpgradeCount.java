/*
 * Level-based upgrade that multiplies count by the chosen level's multiplier and truncates toward
 * zero, so count 3 at 1.5 becomes 4; the value text is the integer count.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

public class UpgradeCount extends UpgradeLevels {

  @Override
  protected void change(int levelNum, UpgradableData data) {
    UpgradeLevel level = _getLevel(levelNum);
    if (level != null) {
      data.count = (int)(data.count * level.multiplier);
    }
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return String.format("%d", data.count);
  }

  @Override
  public boolean isValueChange() {
    return true;
  }
}
