/*
 * Price, currency and stat multiplier of one level, plus an optional view and bullet that doChange
 * copies when they are non-null.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.DataRef;
import com.calrovik.baseDefender.gameData.DrawableId;

public class UpgradeLevel {
  public String money;
  public int cost;
  public float multiplier;
  public DrawableId view;
  public DataRef bullet;
}
