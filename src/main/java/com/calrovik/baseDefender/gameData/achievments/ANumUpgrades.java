package com.calrovik.baseDefender.gameData.achievments;

/**
 * Refers to the upgrade category by name.
 */
public class ANumUpgrades extends ACondition {

	/** number of upgrades of a specific category */
	
	public String upgName;

}
