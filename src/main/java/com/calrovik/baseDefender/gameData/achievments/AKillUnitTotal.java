package com.calrovik.baseDefender.gameData.achievments;

/**
 * Adds no fields, so only the subclass type identifies the condition.
 */
public class AKillUnitTotal extends ACondition {

	/** total number of killed units */

}
