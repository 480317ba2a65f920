package com.calrovik.baseDefender.gameData.achievments;

/**
 * Adds no fields, so only the subclass type identifies the condition.
 */
public class AWinMissions extends ACondition {

	/** number of won missions */

}
