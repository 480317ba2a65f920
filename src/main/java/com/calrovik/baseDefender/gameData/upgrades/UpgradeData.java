/*
 * Base for shop upgrades: subclasses supply cost, level count, currency, the stat change and its
 * display text, while the shared fields carry localized text, icon, target object and open
 * prerequisites. Callers go through doChange, which forwards to the protected change.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.DataRef;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.NamedData;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.utils.Localized;

public abstract class UpgradeData extends NamedData {
  public static final int MAX_LEVEL = 1000;
  
  /**
   * Level-based stat upgrades return true here, while UpgradeAbilityNew and UpgradeTurretNew
   * return false and leave the data untouched.
   */
  public abstract boolean isValueChange();

  /**
   * Shows the gold text only when the level's currency equals MONEY_GOLD; any other value shows
   * silver.
   */
  public int getMoneyTextId(int levelNum) {
    return getMoneyType(levelNum).equals(GameData.MONEY_GOLD) ? R.string.g_gold : R.string.g_silver;
  }

  public abstract int getCost(int levelNum);
  public abstract int getMaxLevel();
  public abstract String getMoneyType(int levelNum);
  protected abstract void change(int levelNum, UpgradableData data);
  /**
   * Overridable so that level-based subclasses can also copy the level's view and bullet after
   * change runs.
   */
  public void doChange(int levelNum, UpgradableData data) {
    change(levelNum, data);
  }
  public abstract String getValueStr(UpgradableData data);

  @Localized public String locName;
  @Localized public String locDesc;
  public DrawableId icon;
  public String buttonName;

  public DataRef object;

  public int earlyGoldCost;
  public boolean openItem;

  /**
   * Pole openovacich prerekvizit.
   */
  public OpenPrerequsite[] needOpenAll; 
  /**
   * Jedina prerekvizita.
   */
  public OpenPrerequsite needOpen;  
}
