/*
 * Shows short-lived text labels that move and fade over a window. spawn() queues new items under a
 * lock. update() moves queued items into the window and the active list, then advances each item
 * by its velocity, fades its alpha linearly, and removes it once LIFE_TIME has passed.
 */
package com.calrovik.baseDefender.ui;

import android.graphics.Point;
import android.graphics.PointF;

import com.calrovik.baseDefender.world.BitmapList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Всплывающие и тающие надписи (например, потраченное золото)
 */
public class FlyingNumbers
{
	/**
	 * Lifetime in the same time units as the dt passed to update().
	 */
	private static final float LIFE_TIME = 1.0f;

	private static final class Item
	{
		TextView text;
		PointF pos;
		PointF velocity;
		float time;
		int alpha;
	}

	private Window _window;
	private ArrayList<Item> _pending = new ArrayList<Item>();
	private ArrayList<Item> _items = new ArrayList<Item>();

	public FlyingNumbers(Window window)
	{
		_window = window;
	}

	/** Can be called from any thread: the text is added to the window by the next update() */
	public void spawn(String text, int color, int textSize, TextView.ShadowType shadow, Point pos, PointF dir, float speed)
	{
		Item item = new Item();
		item.text = new TextView(textSize, color, shadow, text);
		item.pos = new PointF(pos.x, pos.y);
		// Speed is given in design units and scaled to pixels on each axis; pos is used directly
		// as pixels.
		item.velocity = new PointF(dir.x * speed * BitmapList.g_resScale.x, dir.y * speed * BitmapList.g_resScale.y);
		// The starting alpha comes from the color, so a partly transparent color fades from its
		// own level.
		item.alpha = android.graphics.Color.alpha(color);
		item.text.setPositionUnscaled(pos.x, pos.y);
		synchronized (_pending)
		{
			_pending.add(item);
		}
	}

	public void update(float dt)
	{
		// Queued controls are added to the window only here, by the thread that runs update, and
		// the lock covers only the hand-off from spawn().
		synchronized (_pending)
		{
			for (Item item : _pending)
			{
				_window.addControl(item.text);
				_items.add(item);
			}
			_pending.clear();
		}

		Iterator<Item> it = _items.iterator();
		while (it.hasNext())
		{
			Item item = it.next();
			item.time += dt;
			if (item.time >= LIFE_TIME)
			{
				_window.removeControl(item.text);
				// Removing through the iterator avoids a ConcurrentModificationException while the
				// list is walked.
				it.remove();
				continue;
			}
			item.pos.x += item.velocity.x * dt;
			item.pos.y += item.velocity.y * dt;
			item.text.setPositionUnscaled((int)item.pos.x, (int)item.pos.y);
			// Alpha falls linearly: starting at 255, a label at time 0.25 gets 191.
			item.text.setAlpha((int)(item.alpha * (1 - item.time / LIFE_TIME)));
		}
	}
}
