/*
 * Explosion record holding a sound, animation frames, rate and scale, and a crate image with its
 * own scale.
 */
package com.calrovik.baseDefender.gameData;

import android.graphics.Point;

public class ExplosionData extends NamedData {
	public SoundId    sound;
	
	public DrawableId view;
	public Point      frames;
	public int        fps;
	public float      scale;
	
	public DrawableId   crate;
	public float        crateScale;
}
