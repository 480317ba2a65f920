package com.calrovik.baseDefender.gameData.achievments;

/**
 * Refers to the ability by name.
 */
public class AUseAbility extends ACondition {

	/** ability used a number of times */
	
	// TODO: store a link to the AbilityData object
	public String abilityName;

}
