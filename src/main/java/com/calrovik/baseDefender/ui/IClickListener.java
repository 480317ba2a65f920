/*
 * Callback that receives the control that was clicked.
 */
package com.calrovik.baseDefender.ui;

public interface IClickListener
{
	void onClick(Control control);
}
