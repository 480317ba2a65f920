/*
 * Holds one screen layer of custom Controls that it draws, updates and feeds touches to, and it
 * reaches Android Views in the host activity by resource id. Click handlers are bound by method
 * name: setOnClick looks up a Method, stores it keyed by the View or Control, and registers this
 * window as its listener, and onClick later finds that Method and invokes it on this window. One
 * control can pin a pointer id with lockTouchEvents so that pointer's events go only to it until
 * the same control calls unlockTouchEvents. Nearly every method needs _parent, which
 * WindowManager.showWindow sets before onCreate.
 */
package com.calrovik.baseDefender.ui;

import android.content.Intent;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovik.baseDefender.utils.GuiUtils;
import com.calrovik.baseDefender.utils.Reflection;
import com.calrovik.baseDefender.world.Sounds;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class Window implements View.OnClickListener, IClickListener
{
	/**
	 * Kept in insertion order: onDraw paints first to last so later controls sit on top, and touch
	 * dispatch walks last to first so the topmost control gets the first chance.
	 */
	private ArrayList<Control> _controls = new ArrayList<Control>();
	protected WindowManager _parent;
	private Control _lockControl;
	/**
	 * -1 means no lock; any value of 0 or more is the pointer id whose events go only to
	 * _lockControl.
	 */
	private int _lockPID = -1;
	/**
	 * Keys are the Views or Controls passed to setOnClick; each value is a method on this window's
	 * class that takes that key's type.
	 */
	private HashMap<Object, Method> _handlers = new HashMap<Object, Method>();
	
	//------------------------------------------------------------------------

	public void addControl(Control control)
	{
		_controls.add(control);
		control.init(this);
	}
	
	//------------------------------------------------------------------------

	public void addControlBefore(Control control, Control nextControl)
	{
		// When nextControl is not in the list, indexOf returns -1 and the control is appended
		// instead, so it is drawn on top.
		int nextIndex = _controls.indexOf(nextControl);
		if (nextIndex >= 0)
		{
			_controls.add(nextIndex, control);
			control.init(this);
		}
		else
		{
			_controls.add(control);
			control.init(this);
		}
	}
	
	//------------------------------------------------------------------------

	public boolean alwaysVisible()
	{
		return false;
	}
	
	//------------------------------------------------------------------------

	public WindowManager getParent()
	{
		return _parent;
	}
	
	//------------------------------------------------------------------------

	public boolean isActive()
	{
		// Needs setParent first; with a null _parent this throws NullPointerException.
		return (_parent.getTopWindow() == this);
	}
	
	//------------------------------------------------------------------------

	public void lockTouchEvents(Control control,int pointerId)
	{
		// Only the first lock takes effect; a later call while locked is ignored, even when it
		// comes from another control.
		if (_lockPID < 0)
		{
			_lockControl = control;
			_lockPID = pointerId;
		}
	}
	
	//------------------------------------------------------------------------

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	//------------------------------------------------------------------------

	public abstract boolean onBackButton();
	
	//------------------------------------------------------------------------

	@Override
	public void onClick(View v)
	{
		// The click sound plays for every View click, even one with no bound handler; the Control
		// overload below plays no sound.
		Sounds.playClick();
		Method handler = _handlers.get(v);
		if (handler != null)
		{
			try
			{
				// Exceptions from the lookup or from the handler itself (wrapped by reflection)
				// are logged here, so a failing handler never reaches the View.
				handler.invoke(this,v);
			}
			catch (Exception e)
			{
				Log.e("Window", "OnClick method error '" + handler.getName() + "': [" + e.getClass().getSimpleName() + "] " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	//------------------------------------------------------------------------

	@Override
	public void onClick(Control control)
	{
		Method handler = _handlers.get(control);
		if (handler != null)
		{
			try
			{
				handler.invoke(this,control);
			}
			catch (Exception e)
			{
				Log.e("Window", "OnClick method error '" + handler.getName() + "': [" + e.getClass().getSimpleName() + "] " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	//------------------------------------------------------------------------

	public abstract void onCreate();

	//------------------------------------------------------------------------

	public abstract void onDestroy();

	//------------------------------------------------------------------------

	public void onDraw(Canvas canvas)
	{
		for (Control control : _controls)
		{
			if (control.isVisible())
			{
				control.draw(canvas);
			}
		}
	}

	//------------------------------------------------------------------------

	public abstract void onHide();

	//------------------------------------------------------------------------

	public abstract void onShow();

	//------------------------------------------------------------------------
	
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = false;
		// The mask strips the pointer-index bits, so a second finger's ACTION_POINTER_DOWN
		// compares equal to the constant.
		int action = (event.getAction() & MotionEvent.ACTION_MASK);
		// While locked, every action except pointer down/up is resolved to the locked id;
		// otherwise the id comes from the index in the action bits, e.g. a second finger's
		// POINTER_DOWN carries index 1, while a plain MOVE carries index 0.
		int pointerId = (((_lockPID >= 0) && (action != MotionEvent.ACTION_POINTER_DOWN) && (action != MotionEvent.ACTION_POINTER_UP)) ? _lockPID : event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT));
		boolean multiTouch = (event.getPointerCount() > 1);
		
		int pointerIndex = 0;
		// Finds the index of pointerId; if the pointer is absent from this event the loop ends at
		// the count and nothing is dispatched.
		for (; pointerIndex < event.getPointerCount(); pointerIndex++)
		{
			int pid = event.getPointerId(pointerIndex);
			if (pointerId == pid)
			{
				break;
			}
		}
		
		if (pointerIndex < event.getPointerCount())
		{
			int x = (int)event.getX(pointerIndex);
			int y = (int)event.getY(pointerIndex);
			
			// While another pointer holds the lock, this pointer's events are dropped entirely.
			boolean lockEvents = ((_lockPID >= 0) && (_lockPID != pointerId));
			if (!lockEvents)
			{
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN:
					{
						// Reaching here means there is either no lock (-1 never equals a real id)
						// or the lock belongs to this pointer, so this test picks between
						// hit-testing every control and going straight to the locking one.
						if (_lockPID != pointerId)
						{
							for (int i = _controls.size() - 1; i >= 0; i--)
							{
								Control control = _controls.get(i);
								if (control.isEnabled() && control.isVisible() && control.onTouchPress(x, y, pointerId))
								{
									// Only single-pointer events report consumption; multi-touch
									// events return false even when a control took them, so
									// WindowManager also passes them to the Activity default.
									result = !multiTouch;
									break;
								}
							}
						}
						else if (_lockControl.onTouchPress(x, y, pointerId))
						{
							result = !multiTouch;
						}
					}
					break;
		
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						if (_lockPID != pointerId)
						{
							for (int i = _controls.size() - 1; i >= 0; i--)
							{
								Control control = _controls.get(i);
								if (control.isEnabled() && control.isVisible() && control.onTouchRelease(x, y, pointerId))
								{
									result = !multiTouch;
									break;
								}
							}
						}
						else if (_lockControl.onTouchRelease(x, y, pointerId))
						{
							result = !multiTouch;
						}
					}
					break;
		
					// - every other action is treated as a move:
					case MotionEvent.ACTION_MOVE:
					// Any other action code, such as ACTION_OUTSIDE, also reaches this branch.
					default:
					{
						if (_lockPID != pointerId)
						{
							for (int i = _controls.size() - 1; i >= 0; i--)
							{
								Control control = _controls.get(i);
								if (control.isEnabled() && control.isVisible() && control.onTouchMove(x, y, pointerId))
								{
									result = !multiTouch;
									break;
								}
							}
						}
						else if (_lockControl.onTouchMove(x, y, pointerId))
						{
							result = !multiTouch;
						}
					}
					break;
				}
			}
		}
		
		return result;
	}

	//------------------------------------------------------------------------

	public void onUpdate(float dt)
	{
		// Every control is updated, including hidden and disabled ones, unlike onDraw, which skips
		// hidden controls.
		for (Control control : _controls)
		{
			control.update(dt);
		}
	}

	//------------------------------------------------------------------------

	public void removeControl(Control control)
	{
		// Detaches the control before removing it from the list.
		control.init(null);
		_controls.remove(control);
	}
	
	//------------------------------------------------------------------------
	
	protected void resetHandlers()
	{
		// Replaces the map instead of editing it; Views stay registered with this window, so their
		// clicks still play the sound but find no handler.
		_handlers = new HashMap<Object, Method>();
	}

	//------------------------------------------------------------------------

	protected void resetHandlersForChildren(ViewGroup parent)
	{
		// Walks the subtree recursively and unbinds every descendant, but not parent itself.
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = parent.getChildAt(i);
			_handlers.remove(child);
			if (child instanceof ViewGroup)
			{
				resetHandlersForChildren((ViewGroup)child);
			}
		}
	}

	//------------------------------------------------------------------------

	protected void setFont(int textViewId, int fontId)
	{
		GuiUtils.setFont(_parent.findViewById(textViewId), fontId);
	}

	//------------------------------------------------------------------------

	protected void setFont(View textView, int fontId)
	{
		GuiUtils.setFont(textView, fontId);
	}

	//------------------------------------------------------------------------

	public void setImage(int viewId, int imageId)
	{
		GuiUtils.setImage(_parent.findViewById(viewId), imageId);
	}
	
	//------------------------------------------------------------------------
	
	protected void setOnClick(int id, String methodName)
	{
		try
		{
			// The overload called here catches its own errors, so this catch covers a failure in
			// the lookup itself, such as a null _parent.
			setOnClick(_parent.findViewById(id),methodName);
		}
		catch (Exception e)
		{
			Log.e("Window","Cannot set click handler '" + methodName + "' to button #" + id + ": [" + e.getClass().getSimpleName() + "] " + e.getMessage());
		}
	}

	//------------------------------------------------------------------------

	protected void setOnClick(View button,String methodName)
	{
		try
		{
			if (button == null)
			{
				throw new Exception("Button not found");
			}
			// The handler is looked up by name on this window's runtime class with a single View
			// parameter.
			Method handler = Reflection.getMethod(this.getClass(), methodName,View.class);
			// Binding the same View again replaces its earlier handler.
			_handlers.put(button, handler);
			button.setOnClickListener(this);
		}
		catch (Exception e)
		{
			Log.e("Window","Cannot set click handler '" + methodName + "' to button #" + (button != null ? button.getId() : "null") + ": [" + e.getClass().getSimpleName() + "] " + e.getMessage());
		}
	}

	//------------------------------------------------------------------------

	protected void setOnClick(Control button,String methodName)
	{
		try
		{
			if (button == null)
			{
				throw new Exception("Button not found");
			}
			Method handler = Reflection.getMethod(this.getClass(), methodName,Control.class);
			_handlers.put(button, handler);
			button.setOnClickListener(this);
		}
		catch (Exception e)
		{
			Log.e("Window","Cannot set click handler '" + methodName + "' to button #" + (button != null ? button.getClass().getSimpleName() : "null") + ": [" + e.getClass().getSimpleName() + "] " + e.getMessage());
		}
	}

	//------------------------------------------------------------------------

	public void setParent(WindowManager manager)
	{
		_parent = manager;
	}
	
	//------------------------------------------------------------------------

	protected void setText(int viewId, int textID)
	{
		try
		{
			View textView = _parent.findViewById(viewId);
			if (textView == null)
			{
				throw new Exception("View not found");
			}
			// Only TextView and its subclasses accept resource text; any other view type is logged
			// and left unchanged.
			if (textView instanceof TextView)
			{
				((TextView)textView).setText(textID);
			}
			else
			{
				throw new Exception("Unknown view type: " + textView.getClass().getName());
			}
		}
		catch (Exception e)
		{
			Log.e("Window","Cannot set text #" + textID + " to view #" + viewId + ": [" + e.getClass().getSimpleName() + "] " + e.getMessage());
		}
	}

	//------------------------------------------------------------------------

	public void setText(int textViewId, String text)
	{
		GuiUtils.setText(_parent.findViewById(textViewId), text);
	}

	//------------------------------------------------------------------------

	public void setVisible(int viewId, boolean visible)
	{
		GuiUtils.setVisible(_parent.findViewById(viewId), visible);
	}

	//------------------------------------------------------------------------

	public void unlockTouchEvents(Control control,int pointerId)
	{
		// Only the control holding the lock can release it; the pointerId argument is not
		// compared.
		if (_lockControl == control)
		{
			_lockControl = null;
			_lockPID = -1;
		}
	}
	
	//------------------------------------------------------------------------

}
