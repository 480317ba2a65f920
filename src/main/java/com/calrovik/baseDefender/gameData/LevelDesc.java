/*
 * Entry of the level_list file loaded by GameData.init, holding a level name and a power
 * multiplier.
 */
package com.calrovik.baseDefender.gameData;

public class LevelDesc {
	public String   name;
	public float    powerMult;
}
