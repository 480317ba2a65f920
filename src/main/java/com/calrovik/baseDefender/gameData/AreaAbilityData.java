/*
 * Ability with an area view and radius; the AOE and stun subclasses copy radius into their
 * upgradable data.
 */
package com.calrovik.baseDefender.gameData;

public class AreaAbilityData extends AbilityData {
  public DrawableId view;
  public int        radius;
  public int        viewRadius;
}
