/*
 * Wave-list entry holding a time, an image and a localized tutorial message.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.utils.Localized;

public class TutorialData implements IWaveData {
	
	public float time;
	public DrawableId image;
	
	@Localized
	public String message;

}
