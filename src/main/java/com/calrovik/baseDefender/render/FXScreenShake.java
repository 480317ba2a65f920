/*
 * Shakes the screen for a fixed time: before rendering it clears to black and offsets the canvas
 * by a sine wave whose amplitude shrinks linearly to zero, and afterwards restores the canvas.
 */
package com.calrovik.baseDefender.render;

import android.graphics.Canvas;
import android.util.FloatMath;

public class FXScreenShake implements IPostFx 
{
	float _timer;
	int _power;
	int _speed;
	float _maxTime;
	
	
	public FXScreenShake(int power, int speed, float time) 
	{
		_maxTime = time;
		_timer = 0;
		_power = power;
		_speed = speed;
	}
	
	
	@Override
	public void beforeRender(Canvas canvas) {
		// At _timer equal to _maxTime the decay factor reaches zero.
		float shake = FloatMath.sin(_timer * _speed) * _power * (1.0f - _timer / _maxTime);
		
		canvas.drawARGB(255, 0, 0, 0);
		
		// This save pairs with the restore in afterRender, so both must run each frame.
		canvas.save();
		canvas.translate(shake*0.5f, shake);
	}

	@Override
	public void afterRender(Canvas canvas) {
		canvas.restore();
	}
	
	@Override
	public boolean isFinished() {
		return _timer >= _maxTime;
	}

	@Override
	public void update(float frameTime) 
	{
		_timer += frameTime;
	}

}
