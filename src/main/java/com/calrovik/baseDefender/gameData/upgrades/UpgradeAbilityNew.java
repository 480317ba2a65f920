/*
 * One-level purchase that alters no stat: change is empty, the value text is blank and
 * isValueChange is false, while cost comes from UpgradeSingle.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.UpgradableData;

/**
 * Single ability to be bought.
 *
 */
public class UpgradeAbilityNew extends UpgradeSingle {

  @Override
  protected void change(int levelNum, UpgradableData data) {
  }

  @Override
  public String getValueStr(UpgradableData data) {
    return "";
  }

  @Override
  public boolean isValueChange() {
    return false;
  }
}
