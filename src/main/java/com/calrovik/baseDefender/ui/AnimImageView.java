/*
 * Image view that scales its drawing about its own center while an AnimScaleBounds is set. Each
 * update advances the animation and drops it when a non-looping run ends.
 */
package com.calrovik.baseDefender.ui;

import android.graphics.Canvas;

/**
 * Картинка с анимацией масштаба (свечение за выбранной кнопкой)
 */
public class AnimImageView extends ImageView
{
	private AnimScaleBounds _anim;
	private boolean _loop;

	public AnimImageView(int drawableID, int width, int height)
	{
		super(drawableID, width, height);
	}

	public void play(AnimScaleBounds anim, boolean loop)
	{
		_anim = anim;
		_loop = loop;
	}

	public void stop()
	{
		_anim = null;
	}

	@Override
	protected void onUpdate(float dt)
	{
		if (_anim != null && !_anim.update(dt, _loop))
			_anim = null;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if (_anim == null)
		{
			super.onDraw(canvas);
			return;
		}
		float s = _anim.getScale();
		canvas.save();
		// Scaling about the control's center keeps the image centered as it grows. save and
		// restore limit the scale to this one drawing.
		canvas.scale(s, s, _size.x * 0.5f, _size.y * 0.5f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
