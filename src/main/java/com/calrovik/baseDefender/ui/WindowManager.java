/*
 * Runs the game activity as a stack of Windows, passing drawing, updates, touches, the back key
 * and activity results to them. showWindow pushes a window, sets its parent, calls onCreate, hides
 * the previous top and calls onShow; hideWindow pops only the top window, destroys it and shows
 * the one beneath. Only the top window gets updates, touches and activity results, while draw also
 * paints lower windows that report alwaysVisible. The Facebook and Twitter helpers are built on
 * first request and reused, and the dialog helpers wrap a Window_SysDialog shown through
 * showWindow.
 */
package com.calrovik.baseDefender.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.facebook.Facebook;
import com.calrovik.baseDefender.twitter.Twitter;
import com.calrovik.baseDefender.windows.ISysDialog;
import com.calrovik.baseDefender.windows.Window_SysDialog;

import java.util.ConcurrentModificationException;
import java.util.Stack;

public abstract class WindowManager extends Activity
{
	
	/**
	 * The top of the stack is the active window; iteration runs bottom to top.
	 */
	private Stack<Window> _windows = new Stack<Window>();
	private Facebook _facebook;
	private Twitter _twitter;
	
	//------------------------------------------------------------------------
	
	@SuppressLint("WrongCall")
	public void draw(Canvas canvas)
	{
		// Lower always-visible windows are painted first, under the top window; if the stack
		// changes during iteration, the rest of this frame is skipped instead of crashing.
		try
		{
			Window topWindow = getTopWindow();
			for (Window window : _windows)
			{
				if (window.alwaysVisible() || (window == topWindow))
				{
					window.onDraw(canvas);
				}
			}
		}
		catch (ConcurrentModificationException e)
		{
		}
	}
	
	//------------------------------------------------------------------------

	public Facebook getFacebook()
	{
		return _facebook;
	}
	
	//------------------------------------------------------------------------

	public Window getTopWindow()
	{
		return (_windows.empty() ? null : _windows.peek());
	}

	//------------------------------------------------------------------------

	public Twitter getTwitter()
	{
		return _twitter;
	}

	//------------------------------------------------------------------------
	
	public void hideAllWindows()
	{
		try
		{
			Log.i("WindowManager","*** hideAllWindows");
			
			if (_windows.size() == 0)
			{
				return;
			}

			// Pops top to bottom, calling onHide then onDestroy on each; no window is shown
			// afterwards, and an exception stops the loop, leaving the remaining windows on the
			// stack.
			while (_windows.size() > 0)
			{
				// - hide & destroy virtual window:
				Window window = _windows.pop();

				Log.i("WindowManager","Hide window: " + window.getClass().getSimpleName());
				window.onHide();

				Log.i("WindowManager","Destroy window: " + window.getClass().getSimpleName());
				window.onDestroy();

			}
		}
		catch (Exception e)
		{
			Log.e("WindowManager","hideAllWindows error: [" + e.getClass().getSimpleName() + "]: " + e.getMessage());
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------

	public void hideWindow(Window w)
	{
		try
		{
			Log.i("WindowManager","*** hideWindow: " + w.getClass().getSimpleName());
			
			Window peekWindow = (_windows.empty() ? null : _windows.peek());
			// Hiding any window that is not on top does nothing.
			if (peekWindow != w)
			{
				return;
			}
	
			// - hide & destroy virtual window:
			Window window = _windows.pop();
	
			Log.i("WindowManager","Hide window: " + window.getClass().getSimpleName());
			window.onHide();
	
			Log.i("WindowManager","Destroy window: " + window.getClass().getSimpleName());
			window.onDestroy();
	
			// - show next virtual window:
			Window nextWindow = (_windows.empty() ? null : _windows.peek());
			if (nextWindow != null)
			{
				Log.i("WindowManager","Show window: " + nextWindow.getClass().getSimpleName());
				nextWindow.onShow();
			}
		}
		catch (Exception e)
		{
			Log.e("WindowManager","hideWindow error: [" + e.getClass().getSimpleName() + "]: " + e.getMessage());
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------

	public void initFacebook()
	{
		if (_facebook == null)
		{
			_facebook = new Facebook(this);
		}
	}

	//------------------------------------------------------------------------

	public void initTwitter()
	{
		if (_twitter == null)
		{
			_twitter = new Twitter(this);
		}
	}

	//------------------------------------------------------------------------
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The Facebook helper sees the result before the top window does.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (_facebook != null)
		{
			_facebook.onActivityResult(requestCode, resultCode, data);
		}

		Window w = getTopWindow();
		if (w != null)
		{
			w.onActivityResult(requestCode, resultCode, data);
		}
	}

	//------------------------------------------------------------------------
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result = false;
		
		// The top window may consume Back; otherwise it is closed, unless it is the last window,
		// in which case the key goes to the Activity's default handling.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && !_windows.empty() )
		{
			Window w = _windows.peek();
			if (w.onBackButton())
			{
				Log.i("WindowManager","BackButton by window: " + w.getClass().getSimpleName());
				result = true;
			}
			else if (_windows.size() > 1)
			{
				hideWindow(w);
				result = true;
			}
		}
		if (!result)
		{
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	//------------------------------------------------------------------------

	@Override
    public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = false;
		
		try
		{
			Window w = getTopWindow();
			// Touches the window does not report as consumed, including every multi-touch event,
			// fall through to the Activity's default handling.
			result = ((w != null) && w.onTouchEvent(event));
			
			if (!result)
			{
				result = super.onTouchEvent(event);
			}
		}
		catch (Exception e)
		{
			Log.e("error","Unexpected exception", e);
			result = false;
		}
		
		return result;
	}

	//------------------------------------------------------------------------

	public ISysDialog showOkDialog(int textId,int okTextId)
	{
		// Both string resources are resolved to text before the dialog is built, then the dialog
		// is pushed like any other window.
		Window_SysDialog dialog = new Window_SysDialog(R.layout.sys_dialog,Globals.context.getString(textId));
		dialog.setOk(Globals.context.getString(okTextId));
		showWindow(dialog);
		
		return dialog;
	}

	//------------------------------------------------------------------------

	public ISysDialog showOkDialog(String message,String okText)
	{
		Window_SysDialog dialog = new Window_SysDialog(R.layout.sys_dialog,message);
		dialog.setOk(okText);
		showWindow(dialog);
		
		return dialog;
	}

	//------------------------------------------------------------------------
	
	public void showWindow(Window w)
	{
		try
		{
			Window peekWindow = (_windows.empty() ? null : _windows.peek());
			Log.i("WindowManager","*** showWindow: " + w.getClass().getSimpleName());
			
			// Showing the window already on top skips the push and onCreate, and since peekWindow
			// is w, the same window then receives onHide followed by onShow.
			if (peekWindow != w)
			{
				// - create & add new virtual window:
				Log.i("WindowManager","Create window: " + w.getClass().getSimpleName());
				_windows.add(w);
				w.setParent(this);
				w.onCreate();
	
			}
			
			// - hide old virtual window:
			if (peekWindow != null)
			{
				Log.i("WindowManager","Hide window: " + peekWindow.getClass().getSimpleName());
				peekWindow.onHide();
			}
	
			// - show new virtual window:
			Log.i("WindowManager","Show window: " + w.getClass().getSimpleName());
			w.onShow();
		}
		catch (Exception e)
		{
			Log.e("WindowManager","showWindow error: [" + e.getClass().getSimpleName() + "]: " + e.getMessage());
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------------

	public ISysDialog showYesNoDialog(int textId)
	{
		// Uses the yes/no layout; the caller reads the answer through the returned ISysDialog.
		Window_SysDialog dialog = new Window_SysDialog(R.layout.sys_dialog_yes_no,Globals.context.getString(textId));
		dialog.setYesNo();
		showWindow(dialog);
		
		return dialog;
	}

	//------------------------------------------------------------------------

	public ISysDialog showYesNoDialog(String message)
	{
		Window_SysDialog dialog = new Window_SysDialog(R.layout.sys_dialog_yes_no,message);
		dialog.setYesNo();
		showWindow(dialog);
		
		return dialog;
	}

	//------------------------------------------------------------------------
	
	public void update(float dt)
	{
		// Only the top window updates, so always-visible windows below it are drawn but stay
		// frozen.
		Window w = getTopWindow();
		if (w != null)
		{
			w.onUpdate(dt);
		}
	}

	//------------------------------------------------------------------------

}
