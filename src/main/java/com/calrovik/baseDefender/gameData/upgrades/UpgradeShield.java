/*
 * Scales shieldHp by the chosen level's multiplier and truncates toward zero; a shield of 0 stays
 * 0 whatever the multiplier, and the value shows as an integer.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

public class UpgradeShield extends UpgradeLevels {

  @Override
  protected void change(int levelNum, UpgradableData data) {
    UpgradeLevel level = _getLevel(levelNum);
    if (level != null) {
      data.shieldHp = (int)(data.shieldHp * level.multiplier);
    }
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return String.format("%d", data.shieldHp);
  }

  @Override
  public boolean isValueChange() {
    return true;
  }
}
