/*
 * An image button that also prints an integer in its bottom-right corner, over a filled shadow
 * box, with an optional icon after it. setValue keeps the number as text. onDraw lays out the box,
 * the icon and the text from the measured text bounds, the icon size and a shadow margin scaled by
 * resolution.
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
import com.calrovik.baseDefender.world.BitmapList;

public class ImageButtonValue extends ImageButton
{
    private int _value;
    private String _text;
    private Paint _pText;
    private Paint _pShadow;
    private int _shadowDeltaX, _shadowDeltaY;
    /**
     * Icon size in screen pixels; both stay 0 until an icon is set, so no icon space is reserved
     * before that.
     */
    private int _iconW, _iconH;
    private Drawable _valueIcon;
    private boolean _showText = true;
    //-----------------------------------------------------------------------------

    public ImageButtonValue(int drawableID, int padding, int width, int height, int value)
    {
        super(drawableID, padding, width, height);
        _init();
        setValue(value);
    }

    public ImageButtonValue(Drawable drawable, int padding, int width, int height, int value)
    {
        super(drawable, padding, width, height);
        _init();
        setValue(value);
    }

    private void _init()
    {
        _pText = new Paint();
        _pText.setColor(Color.WHITE);
        _pText.setStyle(Style.FILL);
        _pText.setAntiAlias(true);
        _pText.setFlags(_pText.getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        _pShadow = new Paint();
        _pShadow.setColor(Globals.resources.getColor(R.color.cShadow) );
        _pShadow.setStyle(Style.FILL);
        _pShadow.setAntiAlias(true);
        _pShadow.setFlags(_pShadow.getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        // Margin around the value box and gap before the icon, scaled from 4 by resolution.
        _shadowDeltaX = (int)(4 * BitmapList.g_resScale.x);
        _shadowDeltaY = (int)(4 * BitmapList.g_resScale.y);
    }

    //-----------------------------------------------------------------------------

    Rect r = new Rect();
    
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if ( _text != null && _showText)
        {
            int tx, ty, rw, rh;
            // Text bounds are measured into the field r, which is reused on every draw.
            _pText.getTextBounds(_text, 0, _text.length(), r);
            rw = r.width();
            // The content height is the taller of the text and the icon.
            rh = Math.max(r.height(),_iconH);

            tx = _size.x - rw - _iconW - _shadowDeltaX;
            // Without an icon and with a margin of 4, size 100x80 and text bounds 20x10 give tx =
            // 100-20-0-4 = 76 and ty = 80-10-4 = 66. The box spans (72,62) to (100,80), and the
            // baseline falls at 66+10 = 76.
            ty = _size.y - rh - _shadowDeltaY;

            canvas.drawRect(tx - _shadowDeltaX, ty - _shadowDeltaY, tx + rw + _iconW + (_valueIcon != null ? _shadowDeltaX : 0) + _shadowDeltaX, ty + rh + _shadowDeltaY, _pShadow);
            
            // draw value icon
            if (_valueIcon != null)
            {
                // The icon starts one margin to the right of the text and lines up with the top of
                // the content.
                _valueIcon.setBounds(tx + _shadowDeltaX + rw, ty, tx + _shadowDeltaX + rw + _iconW, ty + _iconH);
                _valueIcon.draw(canvas);
            }

            // drawText takes a baseline, so y moves from the top of the content to its bottom.
            ty += rh;
            canvas.drawText(_text, tx, ty, _pText);
        }
    }

    //-----------------------------------------------------------------------------

    public void setShowText(boolean showText)
    {
        _showText = showText;
        invalidate();
    }
    //-----------------------------------------------------------------------------

    public void setValue(int value)
    {
        // The null check makes the first call build the text even for 0, which equals the default
        // _value.
        if (value != _value || _text == null)
        {
            _value = value;
            _text = Integer.toString(_value);
            invalidate();
        }
    }

    //-----------------------------------------------------------------------------

    public void setValueIcon(int iW, int iH, int iconDrawableID)
    {
        _valueIcon = Globals.resources.getDrawable(iconDrawableID);
        _iconW = (int) (iW * BitmapList.g_resScale.x);
        _iconH = (int) (iH * BitmapList.g_resScale.y);
        // A size that scales to 0 falls back to the drawable's intrinsic size, in both overloads.
        if( _iconW == 0 )
            _iconW = _valueIcon.getIntrinsicWidth();
        if( _iconH == 0 )
            _iconH = _valueIcon.getIntrinsicHeight();
        invalidate();
    }

    public void setValueIcon(int iW, int iH, Drawable drawable)
    {
        _valueIcon = drawable;
        _iconW = (int) (iW * BitmapList.g_resScale.x);
        _iconH = (int) (iH * BitmapList.g_resScale.y);
        if( _iconW == 0 )
            _iconW = _valueIcon.getIntrinsicWidth();
        if( _iconH == 0 )
            _iconH = _valueIcon.getIntrinsicHeight();
        invalidate();
    }
    //-----------------------------------------------------------------------------
}
