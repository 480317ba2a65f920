/*
 * Keeps a screen-sized offscreen bitmap that persists between frames, so images stamped onto it
 * with drawBitmap stay until release, and draw copies the whole layer to the target canvas at the
 * origin. The copy uses a paint with antialiasing, dithering and filtering turned off.
 */
package com.calrovik.baseDefender.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.calrovik.baseDefender.world.BitmapList;

public class LandFxRenderer extends Renderer
{
	private Paint _render;
	private Bitmap _image;
	private Canvas _imageCanvas;
	
	public LandFxRenderer() 
	{
		_render = new Paint();
		_image = Bitmap.createBitmap(BitmapList.g_screenSize.x, BitmapList.g_screenSize.y, Bitmap.Config.ARGB_8888);
		_image.setDensity(Bitmap.DENSITY_NONE);
		_width = _image.getWidth();
		_height = _image.getHeight();

		_imageCanvas = new Canvas(_image);
		_imageCanvas.setDensity(Bitmap.DENSITY_NONE);
		// The layer starts opaque black.
		_imageCanvas.drawARGB(255, 0, 0, 0);
		
		_render.setAntiAlias(false);
		_render.setDither(false);
		_render.setFilterBitmap(false);
	}	
	
	@Override
	public void draw(Canvas canvas, int layer) 
	{
		canvas.drawBitmap(_image, 0, 0, _render);
	}

	public void drawBitmap(Bitmap bitmap, Matrix matrix)
	{
		_imageCanvas.drawBitmap(bitmap, matrix, null);
	}
	
	public void drawBitmap(Point position, Bitmap bitmap, float angle)
	{
		final int bitmapW = bitmap.getWidth() / 2;
		final int bitmapH = bitmap.getHeight() / 2;
		
		Matrix matrix = new Matrix();
		// Moves the bitmap's centre to the origin, rotates by angle degrees about it, then moves
		// it to position, so position is the centre of the stamp: a 40x20 bitmap at (100,50) spans
		// x 80 to 120 when unrotated.
		matrix.postTranslate(-bitmapW, -bitmapH);
		matrix.postRotate(angle);
		matrix.postTranslate(position.x, position.y);
		
		_imageCanvas.drawBitmap(bitmap, matrix, null);
	}
	
	/**
	 * Frees the bitmap; draw and drawBitmap need it, so they are not to be called afterwards.
	 */
	public void release()
	{
		if (_image != null)
		{	
			_image.recycle();
			_image = null;
			_imageCanvas = null;
		}
	}
	
	@Override
	public void update(float frameTime) {	}
}
