package com.calrovik.baseDefender.gameData.upgrades;

import com.calrovik.baseDefender.gameData.DataRef;

/**
 * Single prerequsite to open given item.
 *
 */
public class OpenPrerequsite {
  /**
   * Referenced item and the level paired with it.
   */
  public DataRef name;
  public int level;
}
