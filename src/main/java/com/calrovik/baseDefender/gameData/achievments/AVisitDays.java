package com.calrovik.baseDefender.gameData.achievments;

/**
 * Adds no fields, so only the subclass type identifies the condition.
 */
public class AVisitDays extends ACondition {

	/** visit the game for the specified amount of days */

}
