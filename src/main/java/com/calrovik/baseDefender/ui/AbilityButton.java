/*
 * Image button that draws dark overlays on top of its base image to show cooldown progress and an
 * unusable state.
 */
package com.calrovik.baseDefender.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Кнопка способности: показывает перезарядку и недоступность
 */
public class AbilityButton extends ImageButtonValue
{
	private boolean _canUse = true;
	private float _progress = 1;
	private Paint _pCooldown;

	public AbilityButton(Drawable drawable, int padding, int width, int height)
	{
		super(drawable, padding, width, height, 0);
		_pCooldown = new Paint();
		_pCooldown.setARGB(0x99, 0, 0, 0);
	}

	public void setCanUse(boolean canUse)
	{
		_canUse = canUse;
		invalidate();
	}

	public boolean canUse()
	{
		return _canUse;
	}

	/** @param progress 0..1, 1 = ready */
	public void setProgress(float progress)
	{
		// Clamped so a value outside 0..1 never draws a negative or oversized overlay.
		_progress = Math.max(0, Math.min(1, progress));
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The dark band covers the top part and shrinks as progress grows. With progress 0.25 and
		// a height of 100 px, the band is 75 px tall.
		if (_progress < 1)
			canvas.drawRect(0, 0, _size.x, _size.y * (1 - _progress), _pCooldown);
		// Drawn after the cooldown band, so a button that is both unusable and on cooldown shows
		// the band darker.
		if (!_canUse)
			canvas.drawRect(0, 0, _size.x, _size.y, _pCooldown);
	}
}
