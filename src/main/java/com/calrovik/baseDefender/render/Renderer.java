/*
 * Base for objects that draw themselves onto a canvas and advance with frame time; it holds the
 * drawn size, set by subclasses, and an optional Paint they pass to their bitmap draws.
 */
package com.calrovik.baseDefender.render;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Renderer 
{
	protected int _width;
	protected int _height;
	
	/**
	 * May be null, which subclasses pass straight to Canvas.drawBitmap.
	 */
	private Paint _filter;
	
	public final int getBitmapHeight()
	{
		return _height;
	}

	public final int getBitmapWidth()
	{
		return _width;
	}
	
	public final Paint getFilter()
	{
		return _filter;
	}

	public abstract void draw(Canvas canvas, int layer);
		
	public final void setFilter(Paint paint)
	{
		_filter = paint;
	}
	
	public abstract void update(float frameTime);
}
