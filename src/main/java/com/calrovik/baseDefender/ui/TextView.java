/*
 * A label whose size is measured from its text rather than set from outside, drawn with
 * anti-aliased fake-bold paints and an optional shadow. Setting the text or the text size
 * remeasures it to the text bounds plus 2 pixels per axis, and a size-change notification does the
 * same. The shadow either repeats the text one pixel down and right or fills the whole bounds
 * behind it.
 */
package com.calrovik.baseDefender.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.world.BitmapList;

public class TextView extends Control
{
	/**
	 * Off draws no shadow, Text draws an offset copy of the text, and Background fills the bounds.
	 */
	public static enum ShadowType { Off, Text, Background };
	
	//-----------------------------------------------------------------------------
	private ShadowType _shadow;
	private String _text;
	private Paint _paint;
	private Paint _paintShadow;

	//-----------------------------------------------------------------------------
	
	public TextView()
	{
		_paint = new Paint();
		_paintShadow = new Paint();
		// Only this constructor sets the shadow to Text; it sets no text, so nothing draws until
		// setText.
		_shadow = ShadowType.Text;
		
		_init();
	}
	
	public TextView(int x, int y, int textSize, int color, ShadowType shadow, String text)
	{
		_paint = new Paint();
		_paintShadow = new Paint();
		
		_init();
		
		setPosition(x,y);
		
		setTextSize(textSize);
		setColor(color);
		setText(text);
		setShadow(shadow);
	}

	//-----------------------------------------------------------------------------
	
	public TextView(int textSize, int color, ShadowType shadow, String text)
	{
		_paint = new Paint();
		_paintShadow = new Paint();
		
		_init();
		
		setTextSize(textSize);
		setColor(color);
		setText(text);
		setShadow(shadow);
	}

    //-----------------------------------------------------------------------------

    private void _init()
    {       
        _paint.setAntiAlias(true);
        _paint.setStyle(Style.FILL);
        _paint.setFlags( _paint.getFlags() | Paint.FAKE_BOLD_TEXT_FLAG );
        
        _paintShadow.setAntiAlias(true);
        _paintShadow.setStyle(Style.FILL);
        _paintShadow.setColor( Globals.resources.getColor(R.color.cShadow) );
        _paintShadow.setFlags( _paint.getFlags() | Paint.FAKE_BOLD_TEXT_FLAG );
    }
	
	//-----------------------------------------------------------------------------
	
	private void _updateSize()
	{
		if (_text == null || _text.length() == 0)
		{
			// Null or empty text shrinks the view to zero size.
			_size.x = 0;
			_size.y = 0;
		}
		else
		{
			Rect r = new Rect();
			_paint.getTextBounds(_text, 0, _text.length(), r);
			// The 2 extra pixels match the draw offsets: the text baseline sits at height-2 and
			// the shadow one pixel lower and one to the right.
			_size.x = r.width() + 2;
			_size.y = r.height() + 2;
		}

		invalidate();
	}
	
	//-----------------------------------------------------------------------------

	@Override
	public void onDraw(Canvas canvas)
	{
	    super.onDraw(canvas);
	    
		if (_text == null || _text.length() == 0)
			return;

		if (_shadow == ShadowType.Text)
			canvas.drawText(_text, 1f, _size.y-1, _paintShadow);
		else if( _shadow == ShadowType.Background )
			canvas.drawRect(0,0,_size.x, _size.y, _paintShadow);

		canvas.drawText(_text, 0f, _size.y-2, _paint);
	}

    //-----------------------------------------------------------------------------

	@Override
	public void onSizeChanged()
	{
		// Any outside size change is replaced by the measured text size.
		_updateSize();
	}
	
	//-----------------------------------------------------------------------------

	public void setAlpha(int a)
	{
		_paint.setAlpha(a);
		_paintShadow.setAlpha(a);
		invalidate();
	}
	
	//-----------------------------------------------------------------------------
	
	public void setColor(int c)
	{
		_paint.setColor(c);
		// The color's alpha also goes to the shadow paint, so translucent text gets an equally
		// translucent shadow.
		setAlpha( Color.alpha(c));
		invalidate();
	}
	
	//-----------------------------------------------------------------------------
	
	public void setShadow(ShadowType shadow)
	{
		_shadow = shadow;
		invalidate();
	}
	
	//-----------------------------------------------------------------------------
	
	public void setText(String text)
	{
		// Equal text skips remeasuring; passing null while text is set clears it and shrinks the
		// view to zero.
		if (_text == null || !_text.equals(text))
		{
			_text = text;
			_updateSize();
		}
	}
    
	//-----------------------------------------------------------------------------
	
	public void setTextSize(int sz)
	{
		// Both paints get the same size, scaled by the vertical resolution factor, so the shadow
		// matches the text.
		_paint.setTextSize( sz * BitmapList.g_resScale.y);
		_paintShadow.setTextSize( sz * BitmapList.g_resScale.y);
		_updateSize();
	}
	
	//-----------------------------------------------------------------------------
}
