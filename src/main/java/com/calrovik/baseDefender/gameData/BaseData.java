/*
 * Player base record whose getData adds the upgrade bonuses to its stored hit points and energy.
 */
package com.calrovik.baseDefender.gameData;

import android.graphics.Point;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;

public class BaseData extends NamedData implements IUpgradableItem {
  private int       hp;
  private int       energy;
  
  public int        energyRestoreAmount;
  public int        energyRestoreCost;
  
  public SoundId    shieldHitSound;
  
  public Point      shieldFrames;
  public float      shieldAnimFps;
  
  @Override
  public UpgradableData getData(ExtraUpgrade extraUpgrade) {
    UpgradableData ud = new UpgradableData();
    
    // Bonuses add to the stored values, so hp 500 with extraBaseHp 50 gives 550; extraUpgrade must
    // not be null.
    ud.hp = hp + extraUpgrade.extraBaseHp;
    ud.energy = energy + extraUpgrade.extraEnergy;
    // Duration is fixed at 1.0 for the base.
    ud.duration = 1.0f;
    
    return ud;
  }
}
