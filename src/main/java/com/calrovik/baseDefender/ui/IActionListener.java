package com.calrovik.baseDefender.ui;

/**
 * Receives a Control's touch events, with the sender and the touch point.
 */
public interface IActionListener
{
	/** @return false if the press is not taken */
	boolean onTouchPress(Control sender, int x, int y);

	boolean onTouchMove(Control sender, int x, int y);

	/** @return false if the release must not click */
	boolean onTouchRelease(Control sender, int x, int y);
}
