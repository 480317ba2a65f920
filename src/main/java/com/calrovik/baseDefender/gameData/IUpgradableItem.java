/*
 * Implemented by records that turn themselves into UpgradableData, with ExtraUpgrade bonuses where
 * an implementation uses them.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;

public interface IUpgradableItem {
  public abstract UpgradableData getData(ExtraUpgrade extraUpgrade);
}
