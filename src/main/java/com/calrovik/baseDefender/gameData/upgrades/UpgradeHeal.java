/*
 * Multiplies healHp by the chosen level's multiplier and drops any fraction, so 15 at 1.3 gives
 * 19; the integer result is the value text.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

public class UpgradeHeal extends UpgradeLevels {

  @Override
  protected void change(int levelNum, UpgradableData data) {
    UpgradeLevel level = _getLevel(levelNum);
    if (level != null) {
      data.healHp = (int)(data.healHp * level.multiplier);
    }
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return String.format("%d", data.healHp);
  }

  @Override
  public boolean isValueChange() {
    return true;
  }
}
