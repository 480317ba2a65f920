package com.calrovik.baseDefender.gameData.achievments;

/**
 * Matches kills by the enemy type name as a plain string.
 */
public class AKillUnitType extends ACondition {

	/** number of killed units of a specific type */
	
	// TODO: EnemyData instances storage so that we could reference it here
	public String typeName;

}
