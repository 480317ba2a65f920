/*
 * A horizontal bar that fills from the left in proportion to an animated value between a minimum
 * and a maximum, with an optional centered "value/max" label. setProgress sets the value envelope
 * moving toward a target, and onUpdate advances it each frame. The fill rect and the label are
 * rebuilt only when the value's integer part changes. Optional marker and track images are
 * separate views in the parent: the marker sits at a fixed value and the track follows the fill's
 * right edge.
 */
package com.calrovik.baseDefender.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.utils.EnvelopeF;
import com.calrovik.baseDefender.utils.MathUtils;
import com.calrovik.baseDefender.world.BitmapList;

public class ProgressBar extends Control
{
	/**
	 * ThreeColor picks red, yellow or green by fill ratio; each other style uses one color
	 * throughout.
	 */
	public static enum ColorStyle { ThreeColor, Red, Blue, Green, Yellow };
	
	//-----------------------------------------------------------------------------

	private Drawable _fillBig;
	/**
	 * The three fills cover ratios up to 0.25, up to 0.5 and above; single-color styles point all
	 * three at one drawable.
	 */
	private Drawable _fillMed;
	private Drawable _fillSmall;

	private ImageView _track;
	private ImageView _marker;
	
	/**
	 * The filled part in the bar's own coordinates, built by _updateProgress and read by onDraw
	 * and by the track placement.
	 */
	private Rect _fillRect;
	private int _markerValue;	
	
	private int _min = 0, _max = 100;
	/**
	 * Envelope rate used by setProgress; setMinMax sets it to the span max-min.
	 */
	private float _speed = 100;

	/**
	 * Animated current value; get() returns a float that can lie between whole numbers.
	 */
	private EnvelopeF _value = new EnvelopeF();
	
	private boolean _showText = true;

	private Paint _pText;
	private Paint _pShadow;

	private String _text;
	
	private ColorStyle _style = ColorStyle.Red;

	//-----------------------------------------------------------------------------

	public ProgressBar(boolean showText, int min, int max, int value, ColorStyle style)
	{
		_fillRect = new Rect(0,0,100,10);
		_markerValue = 100;
		_showText = showText;
		_style = style;
		_init();
		setMinMax(min, max, value);
	}

	public ProgressBar(boolean showText, ColorStyle style)
	{
		_fillRect = new Rect(0,0,100,10);
		_markerValue = 100;
		_showText = showText;
		_style = style;
		_init();
	}

	private void _init()
	{
		// The paints exist only with showText, and _text is only built then, so onDraw never
		// reaches them otherwise.
		if (_showText)
		{
			_pText = new Paint();
			_pText.setColor(Color.WHITE);
			_pText.setStyle(Style.FILL);
			_pText.setAntiAlias(true);
			_pText.setFlags(_pText.getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

			_pShadow = new Paint();
			_pShadow.setColor(Globals.resources.getColor(R.color.cShadow));
			_pShadow.setStyle(Style.FILL);
			_pShadow.setAntiAlias(true);
			_pShadow.setFlags(_pShadow.getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}

		setBackground(Globals.resources.getDrawable(R.drawable.bar_bg_thin));		
		if (_style == ColorStyle.ThreeColor)
		{
			_fillSmall = Globals.resources.getDrawable(R.drawable.bar_red_thin);
			_fillMed = Globals.resources.getDrawable(R.drawable.bar_yellow_thin);
			_fillBig = Globals.resources.getDrawable(R.drawable.bar_green_thin);
		}
		else if (_style == ColorStyle.Red)
		{
			_fillSmall = _fillMed = _fillBig = Globals.resources.getDrawable(R.drawable.bar_red_thin);
		}
		else if (_style == ColorStyle.Green)
		{
			_fillSmall = _fillMed = _fillBig = Globals.resources.getDrawable(R.drawable.bar_green_thin);
		}
		else if (_style == ColorStyle.Blue)
		{
			_fillSmall = _fillMed = _fillBig = Globals.resources.getDrawable(R.drawable.bar_blue_thin);
		}
		else if (_style == ColorStyle.Yellow)
		{
			_fillSmall = _fillMed = _fillBig = Globals.resources.getDrawable(R.drawable.bar_yellow_thin);
		}

		// Starts at 100, with 0 as the second argument, before any range is set.
		_value.set(100,0);
	}
	
	private void _updateProgress()
	{
		// Update fill rect
		float ratio = MathUtils.clamp( (_value.get() - _min) / (_max-_min), 0, 1);
		_fillRect.set(0, 0, _size.x, _size.y);
		_fillRect.right = (int) (_fillRect.left + _fillRect.width() * ratio);
		int minW= (int)(4 * BitmapList.g_resScale.x);
		// The fill is at least 4 scaled pixels wide; onDraw still skips it while the integer value
		// is at the minimum.
		_fillRect.right = Math.max(minW, _fillRect.right);

		if (_showText)
			_text = ((int) _value.get()) + "/" + _max;

		invalidate();
	}
	
	//-----------------------------------------------------------------------------
	
	@Override
	protected void onAfterAddedToWindow()
	{
		// Marker and track are siblings in the parent, so they enter and leave the window with the
		// bar.
		if( _marker != null )
		    _parent.addControl(_marker);
		if( _track != null )
            _parent.addControl(_track);
	}

	//-----------------------------------------------------------------------------
	
    @Override
	protected void onBeforeRemovedFromWindow()
	{
    	if( _marker != null )
    	    _parent.removeControl(_marker);
        if( _track != null )
            _parent.removeControl(_track);
	}
    
	//-----------------------------------------------------------------------------

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if ( ((int)_value.get()) > _min)
		{
			// If value is above the minimum then draw filled part
			Drawable drawable;
			float ratio = MathUtils.clamp( (_value.get() - _min) / (_max-_min), 0, 1);
			if (ratio <= 0.25f)
				drawable = _fillSmall;
			else if (ratio <= 0.5f)
				drawable = _fillMed;
			else
				drawable = _fillBig;

			drawable.setBounds(_fillRect);
			drawable.draw(canvas);
		}

		if (_text != null)
		{
			int w, h, x, y;
			Rect r = new Rect();

			_pText.getTextBounds(_text, 0, _text.length(), r);
			w = r.width();
			h = r.height();

			// x centers the text, and y is a baseline half the text height below the middle. The
			// shadow is drawn one pixel down and right, first.
			x = (_size.x / 2) - w / 2;
			y = (_size.y / 2) + h / 2;

			canvas.drawText(_text, x + 1, y + 1, _pShadow);
			canvas.drawText(_text, x, y, _pText);
		}
	}

	//-----------------------------------------------------------------------------
	
	@Override
	public void onSizeChanged()
	{
		if (_showText)
		{
			// Text height follows the bar: 75% of its height, times the vertical resolution scale.
			float txtSize = _size.y * 0.75f * BitmapList.g_resScale.y;
			_pText.setTextSize(txtSize);
			_pShadow.setTextSize(txtSize);
		}

		_updateProgress();
	}

	//-----------------------------------------------------------------------------

	@Override
	public void onUpdate(float dtime)
	{
		int oldI = (int)_value.get();
		_value.timePass(dtime);		
		int newI = (int)_value.get();

		if( _track != null )
		{
            int x,y,w,h;
		    w = _track.getSize().x;
		    h = _track.getSize().y;
            // The track is centered on the fill's right edge and converted to parent coordinates
            // by adding the bar's position. It uses the fill rect from before this frame's
            // _updateProgress.
            x = _fillRect.right - w/2 + getPosition().x;
            y = _fillRect.centerY() - h/2 + getPosition().y;
            _track.setPositionUnscaled(x, y);
		}
		
		if( _marker != null )
		{
		    int x,y;
		    // With range 0..200, marker value 150 and width 120, the ratio is 0.75, which puts the
		    // marker center 90 pixels in.
		    float ratio = MathUtils.clamp( ((float)(_markerValue - _min)) / ((float)(_max-_min)), 0, 1);
		    int offX = (_marker.getSize().x / 2);
		    int offY = (_marker.getSize().y / 2);
		    x = (int)(_size.x * ratio) + getPosition().x;
		    y = (int)(_size.y * 0.5f) + getPosition().y;
		    _marker.setPositionUnscaled(x - offX, y - offY);
		}
		
		// The fill and label are rebuilt only on whole-number changes, not on every frame of the
		// animation.
		if( newI != oldI )
		    _updateProgress();
		
		super.onUpdate(dtime);
	}

	//-----------------------------------------------------------------------------

	public void setMarker(Drawable markerDraw, int value)
	{
	    // A new marker first removes the old one from the parent. Without a parent, the new one is
	    // added later by onAfterAddedToWindow.
	    if( _marker != null && _parent != null )
	    {
	        _parent.removeControl(_marker);
	    }
	    
	    _marker = new ImageView(markerDraw,0,0, markerDraw.getIntrinsicWidth(), markerDraw.getIntrinsicHeight() );
	    _markerValue = value;
	    
	    if( _parent != null )
	        _parent.addControl(_marker);
	}
	
	//-----------------------------------------------------------------------------
	
	public void setMinMax(int min, int max, int value)
	{
		_min = min;
		_max = max;
		_speed = _max-_min;
		// The value is clamped into range and passed with 0 as the second argument, unlike
		// setProgress, which passes _speed.
		_value.set(MathUtils.clamp(value, _min, _max), 0);
		_updateProgress();
	}

	//-----------------------------------------------------------------------------

	public void setProgress(int value)
	{
	    // Sets the envelope toward the clamped target at _speed; onUpdate advances it.
	    _value.set( MathUtils.clamp(value,  _min,  _max), _speed);
	    _updateProgress();
	}

	//-----------------------------------------------------------------------------
	
	public void setTrackImage(Drawable trackDraw)
	{
	    if( _track != null && _parent != null )
	    {
	        _parent.removeControl(_track);
	    }

	    _track = new ImageView(trackDraw,0,0, trackDraw.getIntrinsicWidth(), trackDraw.getIntrinsicHeight() );

        if( _parent != null )
            _parent.addControl(_track);	    
	}
	
	//-----------------------------------------------------------------------------
}
