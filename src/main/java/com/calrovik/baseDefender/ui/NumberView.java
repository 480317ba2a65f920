/*
 * A text view that shows an integer and rebuilds its decimal text only when the value changes.
 */
package com.calrovik.baseDefender.ui;

public class NumberView extends TextView
{
	//-----------------------------------------------------------------------------

	int _value;

	//-----------------------------------------------------------------------------
	
	public NumberView()
	{
	}
	
	//-----------------------------------------------------------------------------
	
	public NumberView(int x, int y, int txtSize, int txtColor, ShadowType shadow, int value)
	{
		super(x, y, txtSize, txtColor, shadow, null);

		_value = value;
		setText(Integer.toString(_value));
	}
	
	//-----------------------------------------------------------------------------

	public NumberView(int txtSize, int txtColor, ShadowType shadow, int value)
	{
		super(txtSize, txtColor, shadow, null);

		_value = value;
		setText(Integer.toString(_value));
	}

	//-----------------------------------------------------------------------------

	public final void setValue(int value)
	{
		// Equal values skip setText. The no-argument constructor sets no text, so setValue(0) then
		// leaves the view empty.
		if (_value == value)
			return;

		_value = value;
		setText(Integer.toString(_value));
	}

	//-----------------------------------------------------------------------------

}
