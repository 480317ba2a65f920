/*
 * Screen flash effect: after each frame is rendered it paints white over the whole canvas, with
 * opacity rising through the fade-in time and falling through the fade-out time. update counts
 * _timer down through both phases, and isFinished reports true once it is set below zero.
 */
package com.calrovik.baseDefender.render;

import android.graphics.Canvas;

public class FXScreenLight implements IPostFx 
{
	float _timer;	
	float _time;
	
	float _timeFadeIn;
	float _timeFadeOut;
	
	boolean _fadeIn = true;
	
	public FXScreenLight(float timeFadeIn, float timeFadeOut) 
	{
		_timeFadeIn = timeFadeIn;
		_timeFadeOut = timeFadeOut; 
		_timer = _timeFadeIn;
		_time = _timeFadeIn;
	}	
	
	@Override
	public void beforeRender(Canvas canvas) {}

	@Override
	public void afterRender(Canvas canvas) 
	{
		// In fade-in _timer runs from _timeFadeIn to 0, so inverting gives opacity rising from 0
		// to 1.
		float alpha = _timer / _time;
		
		if (alpha < 0.0f)
			alpha = 0.0f;
		if (alpha > 1.0f)
			alpha = 1.0f;
		
		if (_fadeIn) {
			alpha = 1.0f - alpha;
		}
				
		final int c = (int) (alpha * 255.0f);				
		canvas.drawARGB(c, 255, 255, 255);
	}
	
	@Override
	public boolean isFinished() 	{
		return _timer < 0.0f;
	}

	@Override
	public void update(float frameTime) 
	{
		_timer -= frameTime;
		
		if (_timer <= 0.0f)
		{
			if (_fadeIn) 
			{
				// Adding rather than assigning carries this tick's overshoot into the fade-out.
				_timer += _timeFadeOut;
				_time = _timeFadeOut;
				_fadeIn = false;
			}
			else
				_timer = -1;
		}
	}
}
