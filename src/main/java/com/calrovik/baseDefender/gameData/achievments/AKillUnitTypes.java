package com.calrovik.baseDefender.gameData.achievments;

/**
 * Counts kills across several enemy type names.
 */
public class AKillUnitTypes extends ACondition {

	/** number of killed units of a specific types */
	
	public String[] types;

}
