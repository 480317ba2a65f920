/*
 * Contract for full-screen effects wrapped around a frame's rendering, advanced each tick until
 * finished.
 */
package com.calrovik.baseDefender.render;

import android.graphics.Canvas;

public interface IPostFx 
{
	void beforeRender(Canvas canvas);
	void afterRender(Canvas canvas);
	
	void update(float frameTime);
	boolean isFinished();
}
