/*
 * Gold and silver reward amounts for a level, including base amounts and a minimum base percent.
 */
package com.calrovik.baseDefender.gameData;

public class LevelRewardData {
	public int gold;
	public int silver;

	public int baseGold;
	public int baseSilver;

	public int minBasePercent;

	public LevelRewardData() { }
}
