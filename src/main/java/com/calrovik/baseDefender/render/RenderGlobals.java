/*
 * Holds preset Paint objects for drawing code: yellow debug text, 2-pixel stroke paints for health
 * and reload bars, 1-pixel red, green and blue line paints, and two tint paints. Callers get the
 * same Paint instances, so a change made to one through this object affects every later use of it.
 */
package com.calrovik.baseDefender.render;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

public final class RenderGlobals 
{
	public Paint debugText;
	public Paint barHp;
	public Paint barHpBg;
	public Paint barReload;
	public Paint redLine;
	public Paint greenLine;
	public Paint blueLine;
	
	public Paint hitHilite;
	public Paint restoreHilite;
	
	public RenderGlobals()
	{
		debugText = new Paint();
		debugText.setColor(Color.YELLOW);
		debugText.setStyle(Paint.Style.FILL);
		debugText.setTextSize(14.0f);
		
		barHp = new Paint();
		barHp.setColor(Color.GREEN);
		barHp.setStrokeWidth(2.0f);
		barHp.setStyle(Paint.Style.STROKE);
		
		barHpBg = new Paint();
		barHpBg.setColor(Color.BLACK);
		barHpBg.setStrokeWidth(2.0f);
		barHpBg.setStyle(Paint.Style.STROKE);

		barReload = new Paint();
		barReload.setColor(Color.CYAN);
		barReload.setStrokeWidth(2.0f);
		barReload.setStyle(Paint.Style.STROKE);
		
		redLine = new Paint();
		redLine.setColor(Color.RED);
		redLine.setStrokeWidth(1.0f);
		redLine.setStyle(Paint.Style.STROKE);
		
		greenLine = new Paint();
		greenLine.setColor(Color.GREEN);
		greenLine.setStrokeWidth(1.0f);
		greenLine.setStyle(Paint.Style.STROKE);
		
		blueLine = new Paint();
		blueLine.setColor(Color.BLUE);
		blueLine.setStrokeWidth(1.0f);
		blueLine.setStyle(Paint.Style.STROKE);
		
		hitHilite = new Paint();
		// LightingColorFilter multiplies each channel by the first colour and adds the second:
		// white keeps the sprite's colours and adds 64 to each channel to brighten it, while blue
		// zeroes red and green before adding 64, giving a bluish tint.
		hitHilite.setColorFilter(new LightingColorFilter(Color.WHITE, Color.rgb(64, 64, 64)));		
		restoreHilite = new Paint(); 
		restoreHilite.setColorFilter(new LightingColorFilter(Color.BLUE, Color.rgb(64, 64,64)));
	}
}
