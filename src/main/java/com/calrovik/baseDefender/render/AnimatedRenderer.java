/*
 * Draws one frame at a time from a sprite sheet cut into a grid of framesX columns by framesY
 * rows, and steps the frame from elapsed time. create loads the sheet and sets the cell size,
 * gotoAndPlay or gotoAndStop picks a frame and builds the source rectangle, update adds time and
 * advances frames, and draw copies the current cell to a frame-sized rectangle at the canvas
 * origin. Nothing is drawn until a goto call has built the frame rectangle.
 */
package com.calrovik.baseDefender.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.DrawableId;

public class AnimatedRenderer extends Renderer 
{
	public static final float DEFAULT_FPS = 16.0f;
	
	private Bitmap _image;
	private Rect _destRect;
	private Rect _frameRect;
	
	private int _curFrame = 0;
	private int _framesX;
	private int _framesY;
	private boolean _playLooped;
	/**
	 * Time gathered toward the next frame, kept below _frameTime after each update.
	 */
	private float _playTimer;
	/**
	 * Seconds per frame; zero means paused, which is how isPlaying tells playing from paused.
	 */
	private float _frameTime;
	
	public AnimatedRenderer()
	{
	}
	
	public AnimatedRenderer(DrawableId id, int framesX, int framesY)
	{
		create(id, framesX, framesY);
	}
	
	private void _updateFrameRect()
	{
		if (_image == null)
			return;
		
		// Frames are numbered row by row: with 4 columns, frame 6 is column 2 of row 1.
		final int frameXIndex = _curFrame%_framesX;
		final int frameYIndex = _curFrame/_framesX;
		if (_frameRect == null)
			_frameRect = new Rect();
		_frameRect.left = _width * frameXIndex;
		_frameRect.top = _height * frameYIndex;
		_frameRect.right = _frameRect.left + _width;
		_frameRect.bottom = _frameRect.top + _height;
	}

	final public void create(DrawableId id, int framesX, int framesY)
	{
		_image = Globals.bitmaps.getBitmap(id);
		_framesX = framesX;
		_framesY = framesY;
		
		// A zero frame count would divide by zero below, so the image is dropped and the renderer
		// becomes an empty 1x1 one.
		if (_image != null && (_framesX == 0 || _framesY == 0))
		{
			Log.e("AnimatedRenderer", "Cannot create bitmap with ID #" + id + ": no frames set!");
			_image = null;
		}
		
		if (_image != null) {
			_width = _image.getWidth()/_framesX;
			_height = _image.getHeight()/_framesY;
		} else {
			_width = 1;
			_height = 1;
		}
		
		// The destination is always at the origin; the caller's canvas transform places the
		// sprite.
		_destRect = new Rect(0, 0, _width, _height);
	}
	
	public void draw(Canvas canvas, int layer)
	{
		// _frameRect stays null until gotoAndPlay or gotoAndStop runs.
		if (_image != null && _frameRect != null) {
			canvas.drawBitmap(_image, _frameRect, _destRect, getFilter());
		}
	}
	
	final public void gotoAndPlay(float fps, int frameIndex, boolean loop)
	{
		if (_image != null && _width != 0 && _height != 0)
		{	
			setPlaySpeed(fps);
			_curFrame = frameIndex;
			_playTimer = 0.0f;
			_playLooped = loop;
			
			_updateFrameRect();
		}
	}
	
	public final void gotoAndStop(int frameIndex)
	{
		_curFrame = frameIndex;
		_playTimer = 0;
		_frameTime = 0;
		_playLooped = false;
		
		_updateFrameRect();
	}
	
	public final boolean isPlaying()
	{
		return _frameTime > 0.001f;
	}
	
	public final int numFrames()
	{
		return _framesX * _framesY;
	}
	
	public final void pause()
	{
		_frameTime = 0;
	}
	
	final public void resume(float playSpeed)
	{
		setPlaySpeed(playSpeed);
	}
	
	public final void setPlaySpeed(float playSpeed)
	{
		if (_image != null && _width != 0 && _height != 0)
		{
			if (playSpeed <= 0.001f)
				_frameTime = 0;
			else
				_frameTime = 1.0f / playSpeed;
		}
	}
	
	final public void stop()
	{
		_playTimer = 0.0f;
		_frameTime = 0.0f;
		_playLooped = false;
	}

	public void update(float time)
	{
		if (_image != null && isPlaying()) 
		{
			_playTimer += time;
			final int oldFrame = _curFrame;
			// Several frames may pass in one tick: at 16 fps (_frameTime 0.0625) with 0.2 s
			// gathered, the index moves by 3 and 0.0125 s is kept.
			_curFrame += (int) (_playTimer / _frameTime);
			_playTimer %= _frameTime;
			
			if (_playLooped) {
				// Looping wraps the index: with 8 frames, 9 becomes 1.
				_curFrame %= numFrames();			
			}
			else if (_curFrame >= numFrames()) {
				_curFrame = numFrames() - 1;
				stop();
			}
			
			// Optimization: 
			// Normally time passed is much less than per-frame time, so frame index is changed not each tick.
			// In that case we don't need updating frame rectangle.
			
			if (oldFrame != _curFrame) {
				_updateFrameRect();
			}
		}
	}
}
