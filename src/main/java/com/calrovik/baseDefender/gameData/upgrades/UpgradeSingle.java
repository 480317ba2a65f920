/*
 * Base for one-level upgrades: getMaxLevel is always 1, and the cost and money fields are returned
 * for any level number asked.
 */
package com.calrovik.baseDefender.gameData.upgrades;

/**
 * Single filed upgrade.
 */
public abstract class UpgradeSingle extends UpgradeData {

  @Override
  public int getCost(int levelNum) {
    return cost;
  }

  @Override
  public int getMaxLevel() {
    return 1;
  }

  @Override
  public String getMoneyType(int levelNum) {
    return money;
  }

  public String money;
  public int cost;
}
