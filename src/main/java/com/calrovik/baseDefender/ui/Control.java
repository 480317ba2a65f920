/*
 * Base class for UI elements drawn on the game canvas, holding position, size, background,
 * visibility, an enabled flag and listeners. Setters multiply design coordinates by
 * BitmapList.g_resScale before storing them; setPositionUnscaled and the getters work in screen
 * pixels. draw() translates the canvas so onDraw paints from the control's own origin. update()
 * and the touch methods are hooks for subclasses, and init() attaches the control to a parent
 * Window or detaches it.
 */
package com.calrovik.baseDefender.ui;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.world.BitmapList;

/**
 * Базовый элемент интерфейса, рисуемый на канве игры.
 * Сеттеры принимают координаты дизайна (800x480), хранится всё в пикселях экрана.
 */
public abstract class Control
{
	protected Window _parent;
	protected Point _position = new Point(0, 0);
	protected Point _size = new Point(0, 0);
	protected Drawable _background;
	protected boolean _enabled = true;
	protected boolean _visible = true;
	protected IActionListener _onAction;
	protected IClickListener _onClick;
	private int _hitBorderX, _hitBorderY;

	//-----------------------------------------------------------------------------

	public void init(Window parent)
	{
		// The old parent is notified before the field changes, so the removal hook still sees it.
		// Passing null only detaches.
		if (_parent != null)
			onBeforeRemovedFromWindow();
		_parent = parent;
		if (_parent != null)
			onAfterAddedToWindow();
	}

	protected void onAfterAddedToWindow() {}

	protected void onBeforeRemovedFromWindow() {}

	protected void onPositionChanged() {}

	protected void onSizeChanged() {}

	protected void onUpdate(float dt) {}

	//-----------------------------------------------------------------------------

	public boolean isVisible() { return _visible; }

	public void setVisible(boolean visible) { _visible = visible; }

	public boolean isEnabled() { return _enabled; }

	public void setEnabled(boolean enabled) { _enabled = enabled; }

	/**
	 * Does nothing in this class; setBackground calls it so that overriding classes can redraw.
	 */
	public void invalidate() {}

	//-----------------------------------------------------------------------------

	public void draw(Canvas canvas)
	{
		canvas.save();
		// Subclasses draw relative to the control's top-left corner, and restore undoes the
		// translation for the next control.
		canvas.translate(_position.x, _position.y);
		onDraw(canvas);
		canvas.restore();
	}

	public void onDraw(Canvas canvas)
	{
		if (_background != null)
		{
			// Bounds are set on every draw so the drawable always matches the current size.
			_background.setBounds(0, 0, _size.x, _size.y);
			_background.draw(canvas);
		}
	}

	public void update(float dt)
	{
		onUpdate(dt);
	}

	//-----------------------------------------------------------------------------

	public boolean onTouchPress(int x, int y, int pointerID) { return false; }

	public boolean onTouchMove(int x, int y, int pointerID) { return false; }

	public boolean onTouchRelease(int x, int y, int pointerID) { return false; }

	public boolean hitTest(int x, int y)
	{
		// Left and top edges are inclusive, right and bottom edges exclusive, and the border
		// widens the area on every side. A control at x 100 with width 50 and a 10 px border
		// accepts x from 90 to 159.
		return x >= _position.x - _hitBorderX && x < _position.x + _size.x + _hitBorderX
			&& y >= _position.y - _hitBorderY && y < _position.y + _size.y + _hitBorderY;
	}

	public void setHitTestBorder(int x, int y)
	{
		// The border is given in design units and scaled to pixels, like size and position.
		_hitBorderX = (int)(x * BitmapList.g_resScale.x);
		_hitBorderY = (int)(y * BitmapList.g_resScale.y);
	}

	//-----------------------------------------------------------------------------

	public void setBackground(int resId)
	{
		setBackground(Globals.resources.getDrawable(resId));
	}

	public void setBackground(Drawable drawable)
	{
		_background = drawable;
		invalidate();
	}

	public void setSize(int width, int height)
	{
		// The cast truncates: width 101 at scale 1.5 gives 151 pixels.
		_size.x = (int)(width * BitmapList.g_resScale.x);
		_size.y = (int)(height * BitmapList.g_resScale.y);
		onSizeChanged();
	}

	public void setBounds(int x, int y, int width, int height)
	{
		setPosition(x, y);
		setSize(width, height);
	}

	public void setPosition(int x, int y)
	{
		// Both coordinates are scaled before storing, unlike setPositionUnscaled, which takes
		// pixels.
		setPositionUnscaled((int)(x * BitmapList.g_resScale.x), (int)(y * BitmapList.g_resScale.y));
	}

	public void setPositionUnscaled(int x, int y)
	{
		_position.x = x;
		_position.y = y;
		onPositionChanged();
	}

	public Control setX(int x)
	{
		setPositionUnscaled((int)(x * BitmapList.g_resScale.x), _position.y);
		return this;
	}

	public Control setY(int y)
	{
		setPositionUnscaled(_position.x, (int)(y * BitmapList.g_resScale.y));
		return this;
	}

	public Control alighCenterX(int x)
	{
		// Centering uses the current pixel size, so setSize must come first. For example, center
		// 400 at scale 1 with width 100 gives x 350.
		setPositionUnscaled((int)(x * BitmapList.g_resScale.x) - _size.x / 2, _position.y);
		return this;
	}

	public Control alighCenterY(int y)
	{
		setPositionUnscaled(_position.x, (int)(y * BitmapList.g_resScale.y) - _size.y / 2);
		return this;
	}

	public void alighCenter(Control other)
	{
		// Works entirely in pixels and centers this control within the other's bounds. A larger
		// control gets a negative offset.
		setPositionUnscaled(other._position.x + (other._size.x - _size.x) / 2, other._position.y + (other._size.y - _size.y) / 2);
	}

	/**
	 * Returns the live Point, so changing it moves the control without calling onPositionChanged.
	 */
	public Point getPosition() { return _position; }

	public Point getSize() { return _size; }

	//-----------------------------------------------------------------------------

	public void setOnClickListener(IClickListener listener) { _onClick = listener; }

	public void setOnActionListener(IActionListener listener) { _onAction = listener; }
}
