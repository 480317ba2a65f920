package com.calrovik.baseDefender.ui;

/**
 * Короткая пульсация масштаба границ: scale = 1 + amplitude * sin(pi * t / time)
 */
public class AnimScaleBounds
{
	private float _amplitude;
	private float _time;
	private float _timer;

	public AnimScaleBounds(float amplitude, float time)
	{
		_amplitude = amplitude;
		_time = time;
	}

	/** @return false when the pulse is over */
	public boolean update(float dt, boolean loop)
	{
		_timer += dt;
		if (_timer >= _time)
		{
			if (!loop)
			{
				_timer = _time;
				return false;
			}
			_timer %= _time;
		}
		return true;
	}

	public float getScale()
	{
		return 1.0f + _amplitude * (float)Math.sin(Math.PI * _timer / _time);
	}
}
