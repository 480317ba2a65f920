/*
 * A touchable button that draws a state-driven background and, on top of it, an image fitted to
 * its padded area with its aspect ratio kept. Touch goes press, move, release: an accepted press
 * locks the pointer to the button, each move shows pressed or unpressed by hit test, and release
 * plays a click and fires the click listener only when it ends inside. An optional action listener
 * can refuse each phase. An optional highlight view sits in the parent beside the button, is added
 * and removed with it, and is recentered on it after moves and resizes.
 */
package com.calrovik.baseDefender.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.world.BitmapList;
import com.calrovik.baseDefender.world.Sounds;

public class ImageButton extends Control
{
	//-----------------------------------------------------------------------------

	private Drawable _image;
	/**
	 * Cached image bounds in the button's own coordinates; null means the next onDraw recomputes
	 * them, which onSizeChanged forces.
	 */
	private Rect     _imageRect;
	/**
	 * Padding in screen pixels: the constructor value times the resolution scale on each axis.
	 */
	private int      _paddingX, _paddingY;
	private AnimImageView _hilite;
	/**
	 * When true, the highlight's scale animation gets 0.20 instead of 0.35 as its second value.
	 */
	private boolean  _fastHilite;
	
	/**
	 * True from an accepted press until its release; move and release events are ignored while it
	 * is false.
	 */
	private boolean _pressed = false;

	//-----------------------------------------------------------------------------

	public ImageButton(int drawableID, int padding, int width, int height)
	{
		// mutate gives this button its own drawable state, so the alpha set in setEnabled does not
		// reach other users of the same resource.
		_image = Globals.resources.getDrawable(drawableID).mutate();
		_init( padding );
		
		setSize(width,height);
	}

	public ImageButton(int drawableID, int padding, int x, int y, int width, int height)
	{
		Drawable drawable = Globals.resources.getDrawable(drawableID);
		_image = drawable != null ? drawable.mutate() : null;
		_init( padding );
		
		setBounds(x,y,width,height);
	}
	
	public ImageButton(Drawable drawable, int padding, int width, int height)
	{
	    _image = drawable != null ? drawable.mutate() : null;
	    _init( padding );	    
	    setSize(width,height);
	}
	
    public ImageButton(Drawable drawable, int padding, int x, int y, int width, int height)
    {
        _image = drawable != null ? drawable.mutate() : null;
        _init( padding );
        setBounds(x,y,width,height);
    }

	private void _init(int padding)
	{
	    // setupBackground runs before _updateState, which sets the state of the background.
	    // Subclasses may override it, and the override runs before their own field initializers.
	    setupBackground();
		_paddingX = (int)(padding * BitmapList.g_resScale.x);
		_paddingY = (int)(padding * BitmapList.g_resScale.y);
		_updateState(false);
	}

	//-----------------------------------------------------------------------------

	private void _updateState(boolean pressed)
	{
		// Pressed and enabled maps to the pressed, checked and enabled states, enabled alone maps
		// to enabled, and disabled maps to an empty state set, so a disabled button never looks
		// pressed even while held.
		if (pressed && _enabled)
		{
			_background.setState( new int[] { android.R.attr.state_pressed, android.R.attr.state_checked, android.R.attr.state_enabled });
		}
		else
		{
			if (_enabled)
				_background.setState(new int[] { android.R.attr.state_enabled });
			else
				_background.setState(new int[] {  });
		}
		invalidate();
	}

	//-----------------------------------------------------------------------------

	public Drawable getImage()
	{
		return _image;
	}

	//-----------------------------------------------------------------------------

	public void hideHilite()
	{
		if( _hilite != null && _hilite.isVisible() )
		{
		    _hilite.setVisible( false );
		    _hilite.stop();
		}
	}

	//-----------------------------------------------------------------------------

	@Override
	protected void onAfterAddedToWindow()
	{
		// The highlight is a sibling inserted ahead of this button in the parent, not a child, so
		// it must be added and removed with the button.
		if( _hilite != null )
		    _parent.addControlBefore( _hilite, this );
	}

	//-----------------------------------------------------------------------------

	@Override
	protected void onBeforeRemovedFromWindow()
	{
		if( _hilite != null )
		    _parent.removeControl( _hilite );
	}

	//-----------------------------------------------------------------------------

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (_image != null)
		{
			if (_imageRect == null)
			{
				_imageRect = new Rect();
				_imageRect.set(0, 0, _size.x , _size.y);

				int paddingX = _paddingX;
				int paddingY = _paddingY;

				// Fit the image into the padded area, keeping its aspect ratio
				float imgW = _image.getIntrinsicWidth();
				float imgH = _image.getIntrinsicHeight();
				// A drawable with no intrinsic size is stretched over the whole padded area.
				if( imgW > 0 && imgH > 0 )
				{
				    float boundsW = _size.x - _paddingX * 2;
	                float boundsH = _size.y - _paddingY * 2;
	                // The tighter axis sets the scale s. With scale 1, size 100x60, padding 10 and
	                // a 20x20 image, the bounds are 80x40. Since 80/40 > 20/20, s = 40/20 = 2, so
	                // paddingX becomes 10 + (80-40)/2 = 30 and paddingY stays 10, giving a 40x40
	                // rect from (30,10) to (70,50).
	                float s = (boundsW / boundsH > imgW / imgH) ? boundsH / imgH : boundsW / imgW;
	                // The compound assignment truncates the float centering offset to an int.
	                paddingX += (boundsW - imgW * s) / 2;
	                paddingY += (boundsH - imgH * s) / 2;
				}
				
				_imageRect.left += paddingX;
				_imageRect.top += paddingY;
				_imageRect.right -= paddingX;
				_imageRect.bottom -= paddingY;
			}

			_image.setBounds(_imageRect);
			_image.draw(canvas);
		}
	}

	//-----------------------------------------------------------------------------

	@Override
	protected void onPositionChanged() 
	{
		if( _hilite != null )
		    _hilite.alighCenter(this);
	}

	//-----------------------------------------------------------------------------
	
	@Override
	public void onSizeChanged()
	{
		// Dropping the cached rect makes the next onDraw refit the image to the new size.
		_imageRect = null;
		
        if( _hilite != null )
            _hilite.alighCenter(this);
	}
	
	//-----------------------------------------------------------------------------

	@Override
	public boolean onTouchMove(int x, int y, int pointerID)
	{
		if (_pressed)
		{

			// If the action listener refuses the move, the event is not consumed and the pressed
			// look is left unchanged.
			if ( (_onAction == null || _onAction.onTouchMove(this, x, y)) )
			{
				// Dragging off the button shows it unpressed, and dragging back shows it pressed
				// again.
				_updateState(hitTest(x, y));
				return true;
			}
		}
		return false;
	}

	//-----------------------------------------------------------------------------

	@Override
	public boolean onTouchPress(int x, int y, int pointerID)
	{
		// A press is taken only when the button is enabled, the touch is inside and the listener
		// does not refuse it. Locking routes this pointer's later events to this button.
		if (_enabled && hitTest(x, y) && ( _onAction == null || _onAction.onTouchPress(this, x, y) ) )
		{
			_updateState(true);
			_pressed = true;
			_parent.lockTouchEvents(this, pointerID);
			return true;
		}

		return false;
	}

	//-----------------------------------------------------------------------------

	@Override
	public boolean onTouchRelease(int x, int y, int pointerID)
	{
		if (_pressed)
		{
			_parent.unlockTouchEvents(this, pointerID);
			// The click sound plays on every release of an accepted press, even when no click
			// follows.
			Sounds.playClick();

			boolean releaseResult = true;
			// The click fires only if the action listener does not refuse the release and the
			// finger is still inside.
			if ( (_onAction != null && !_onAction.onTouchRelease(this, x, y)) )
				releaseResult = false;

			if ( releaseResult )
			{
				if (hitTest(x, y) && (_onClick != null) )
					_onClick.onClick(this);
			}

			_pressed = false;
			_updateState(false);
			return true;
		}

		return false;
	}

	//-----------------------------------------------------------------------------
	
	@Override
	public void setEnabled(boolean isEnabled) 
	{
		super.setEnabled(isEnabled);
		
		_updateState(_pressed);
		if (_image != null)
			_image.setAlpha(_enabled ? 255 : 64);
		
		invalidate();
	}

	//-----------------------------------------------------------------------------

	public void setHilite(int hiliteDrawable, int width, int height, boolean fast, boolean visible)
	{
		// Only the first call creates the highlight; later calls are ignored, even when they pass
		// a different drawable or speed.
		if( _hilite == null )
		{
		    _fastHilite = fast;
	        _hilite = new AnimImageView(hiliteDrawable, width, height);
	        _hilite.alighCenter(this);
	        _hilite.setVisible(visible);
		}
	}

	//-----------------------------------------------------------------------------
	
	protected void setupBackground()
	{
	    setBackground( R.drawable.bt_round );
	}
	
	//-----------------------------------------------------------------------------

	public void showHilite()
	{
	    if( _hilite != null && !_hilite.isVisible() )
	    {
	        _hilite.setVisible(true);
	        // The animation starts only if the highlight was hidden, so repeated calls do not
	        // restart it.
	        _hilite.play( new AnimScaleBounds(0.15f,(_fastHilite)?0.20f:0.35f), false );
	    }
	}
	
	//-----------------------------------------------------------------------------

    public void showHilite(boolean show)
    {
        if( show )
            showHilite();
        else
            hideHilite();
    }

	//-----------------------------------------------------------------------------
    
}
