package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.UpgradableData;

public abstract class UpgradeLevels extends UpgradeData {
  /**
   * Levels are 1-based; past the last entry the last one is reused, so level 7 of 5 gives
   * levels[4].
   */
  protected UpgradeLevel _getLevel(int levelNum) {
    if (levels == null || levelNum <= 0) {
      return null; // error
    }

    // poziskej level, ale ked je vyssi ako definicie tak vrat posledny
    if (levelNum > levels.length) {
      return levels[levels.length - 1];
    } else {
      return levels[levelNum - 1];
    }
  }
  
  /**
   * Perform upgrade to given level.
   */
  @Override
  public void doChange(int levelNum, UpgradableData data) {
    // vykonaj upgrade
    change(levelNum, data);
    
    // odchytni view upgrade level
    UpgradeLevel level = _getLevel(levelNum);
    // Visuals are swapped after the stat change; null fields keep the current view and bullet.
    if (level != null) {
      if (level.view != null) {
        data.view = level.view;
      }
      if (level.bullet != null) {
        data.bullet = level.bullet;
      }
    }
  }

  /**
   * Vrati cenu za dany level.
   */
  @Override
  public int getCost(int levelNum) {
    // Unlike _getLevel, a level past the defined count costs 0 instead of reusing the last entry.
    if (levels == null || levelNum <= 0 || levelNum > levels.length) {
      return 0;  // error
    }
    
    // poziskej cenu podla levelu, ale ked je vyssi ako definicie tak vrat posledny
    if (levelNum > levels.length) {
      return levels[levels.length - 1].cost;
    } else {
      return levels[levelNum - 1].cost;
    }
  }

  /**
   * Vrati maximum custom levelov ktore jednotka ma.
   */
  @Override
  public int getMaxLevel() {
    // Zero when no levels are defined.
    return levels != null ? levels.length : 0;
  }

  /**
   * Vrati typ meny pre dany level.
   */
  @Override
  public String getMoneyType(int levelNum) {
    // A level past the defined count falls back to silver instead of the last entry's money.
    if (levels == null || levelNum <= 0 || levelNum > levels.length) {
      return GameData.MONEY_SILVER;  // error, nech to aspon nie je nic zle
    }
    
    // poziskej menu podla levelu, ale ked je vyssi ako definicie tak vrat posledny
    if (levelNum > levels.length) {
      return levels[levels.length - 1].money;
    } else {
      return levels[levelNum - 1].money;
    }
  }

  public UpgradeLevel[] levels;
}
