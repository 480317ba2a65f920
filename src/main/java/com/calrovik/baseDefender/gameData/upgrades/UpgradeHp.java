/*
 * Level-based upgrade of hp: each doChange applies one level's multiplier to the current hp, so
 * repeated calls compound, and the cast truncates; the value shows as an integer.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

public class UpgradeHp extends UpgradeLevels {

  @Override
  protected void change(int levelNum, UpgradableData data) {
    UpgradeLevel level = _getLevel(levelNum);
    if (level != null) {
      data.hp = (int)(data.hp * level.multiplier);
    }
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return String.format("%d", data.hp);
  }

  @Override
  public boolean isValueChange() {
    return true;
  }
}
