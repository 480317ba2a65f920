/*
 * Base achievement condition that holds its levels as an array.
 */
package com.calrovik.baseDefender.gameData.achievments;

public class ACondition {
	
	public ConditionLevel[/*num_levels*/] levels;

}
