/*
 * Level content: a visible-object limit, the sequence of waves or messages, a background and a
 * reward.
 */
package com.calrovik.baseDefender.gameData;

public class LevelData {
	public int            maxVisible;
	public IWaveData[]    waves;

	public DrawableId     background;

	public LevelRewardData  reward;
}
