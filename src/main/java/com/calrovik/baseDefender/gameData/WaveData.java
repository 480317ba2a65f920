/*
 * Wave entry: time, power, pattern, random enemy names, and fixedPlace, which defaults to -1.
 */
package com.calrovik.baseDefender.gameData;

public class WaveData implements IWaveData {
	
	public float time;
	public int power;
	public String pattern;
	public String[] randomEnemies;
	public int fixedPlace = -1;
	
}
