/*
 * Draws a single bitmap, optionally scaled when loaded, at the canvas origin with the inherited
 * filter paint; update does nothing. If the bitmap lookup returns null, nothing is drawn and the
 * size is left unchanged, zero for a new instance.
 */
package com.calrovik.baseDefender.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.DrawableId;

public class StaticRenderer extends Renderer 
{	
	private Bitmap _image;
	
	public StaticRenderer()
	{
	}
	
	public StaticRenderer(DrawableId id)
	{
		create(id);
	}
	
	/**
	 * Building the id from a string may throw, and the exception passes to the caller.
	 */
	public StaticRenderer(String drawableId) throws Exception
	{
		create(new DrawableId(drawableId));
	}
	
	public StaticRenderer(DrawableId id, float scale)
	{
		create(id, scale);
	}
	
	public StaticRenderer(String drawableId, float scale) throws Exception
	{
		create(new DrawableId(drawableId), scale);
	}

	final public void create(DrawableId id)
	{
		create(id, 1.0f);
	}

	
	final public void create(DrawableId id, float scale)
	{
		_image = Globals.bitmaps.getBitmap(id, scale);
			
		if (_image == null) {
			return;
		}
		
		_width = _image.getWidth();
		_height = _image.getHeight();		
	}

	public void draw(Canvas canvas, int layer)
	{
		if (_image == null) {				
			return;
		}
		canvas.drawBitmap(_image, 0, 0, getFilter());
	}
	
	public void update(float time) {}
}
