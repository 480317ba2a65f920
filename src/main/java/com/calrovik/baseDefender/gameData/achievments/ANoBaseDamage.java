package com.calrovik.baseDefender.gameData.achievments;

/**
 * Adds no fields, so only the subclass type identifies the condition.
 */
public class ANoBaseDamage extends ACondition {

	/** number of subsequent wins without base damage */

}
