/*
 * A plain control that shows a drawable, given by resource ID or as an instance, as its background
 * at a given size or at given bounds.
 */
package com.calrovik.baseDefender.ui;

import android.graphics.drawable.Drawable;

public class ImageView extends Control
{
	//-----------------------------------------------------------------------------

	public ImageView(int drawableID, int width, int height)
	{
		setBackground(drawableID);
		setSize(width, height);
	}

	public ImageView(int drawableID, int x, int y, int width, int height)
	{
		setBackground(drawableID);
		setBounds(x, y, width, height);
	}

	public ImageView(Drawable drawable, int x, int y, int width, int height)
	{
		setBackground(drawable);
		setBounds(x, y, width, height);
	}
	
	//-----------------------------------------------------------------------------
}
