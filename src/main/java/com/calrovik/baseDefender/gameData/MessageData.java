/*
 * Timed message that implements IWaveData, so it can sit in LevelData.waves beside waves.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.utils.Localized;

public class MessageData implements IWaveData {
	public @Localized String  message;
	public float time;
	public float delay;
}
