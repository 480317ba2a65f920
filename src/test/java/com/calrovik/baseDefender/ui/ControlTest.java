/*
 * Tests the game's own ui controls outside any activity: a TestWindow is created directly and fed
 * synthetic MotionEvents through onTouchEvent, so the press, release, hit-test border, enabled and
 * visible rules of ImageButton show in its click count. Screen, a bare WindowManager, is built as
 * an activity to check the back key with one window shown. ProgressBar geometry is read from
 * private fields by reflection. Each test first calls GameHost.initGlobals so Globals, including
 * the Globals.resources used for the marker, is loaded.
 */
package com.calrovik.baseDefender.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calrovik.baseDefender.GameHost;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	/**
	 * One button placed at (100, 50) with a hit-test border of 10 on each side; clicks counts
	 * calls of its handler.
	 */
	static class TestWindow extends Window {
		int clicks;
		ImageButton button;

		/**
		 * Found by the string passed to setOnClick.
		 */
		private void btTest_Click(Control c) {
			clicks++;
		}

		@Override public void onCreate() {
			button = new ImageButton(R.drawable.icon_ui_pause, 10, 64, 64);
			button.setHitTestBorder(10, 10);
			setOnClick(button, "btTest_Click");
			addControl(button.setX(100).setY(50));
		}
		@Override public void onDestroy() {}
		@Override public void onShow() {}
		@Override public void onHide() {}
		@Override public boolean onBackButton() { return false; }
	}

	/** A screen that holds only the windows a test shows */
	public static class Screen extends WindowManager {}

	/** A touch event of several fingers: ids[i] at xy[i] */
	private static boolean touch(Window w, int action, int[] ids, int[][] xy) {
		// Finger i gets id ids[i] at xy[i]; xy must hold at least as many points as ids.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = ids[i];
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i][0];
			coords[i].y = xy[i][1];
		}
		return w.onTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Reads a private field declared on the object's own class, not an inherited one.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * One finger at (x, y) sent through the window's own touch handling.
	 */
	private static boolean touch(Window w, int action, int x, int y) {
		return w.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Press and release may be at different points, so release outside the button can be tested.
	 */
	private static void tap(Window w, int x, int y, int releaseX, int releaseY) {
		touch(w, MotionEvent.ACTION_DOWN, x, y);
		touch(w, MotionEvent.ACTION_UP, releaseX, releaseY);
	}

	@Test
	public void buttonClicksOnlyWhenPressedAndReleasedOnIt() {
		GameHost.initGlobals();
		TestWindow w = new TestWindow();
		w.onCreate();

		// Pressed and released on the button: one click.
		tap(w, 120, 70, 125, 75);
		assertEquals(1, w.clicks);
		tap(w, 95, 45, 95, 45);          // inside the hit-test border
		assertEquals(2, w.clicks);
		tap(w, 120, 70, 400, 400);       // released outside
		assertEquals(2, w.clicks);
		assertFalse(touch(w, MotionEvent.ACTION_DOWN, 300, 300));   // pressed outside: not taken
		// The release that follows an outside press gives no click, even over the button.
		touch(w, MotionEvent.ACTION_UP, 120, 70);
		assertEquals(2, w.clicks);

		// A disabled button gives no click.
		w.button.setEnabled(false);
		tap(w, 120, 70, 120, 70);
		assertEquals(2, w.clicks);
		w.button.setEnabled(true);
		// A hidden button does not take the press at all.
		w.button.setVisible(false);
		assertFalse(touch(w, MotionEvent.ACTION_DOWN, 120, 70));
		touch(w, MotionEvent.ACTION_UP, 120, 70);
		assertEquals(2, w.clicks);
		w.button.setVisible(true);
		// Visible again, the press is taken.
		assertTrue(touch(w, MotionEvent.ACTION_DOWN, 120, 70));
	}

	@Test
	public void secondFingerLeavesThePressedButtonAlone() {
		GameHost.initGlobals();
		TestWindow w = new TestWindow();
		w.onCreate();
		int[] onButton = { 120, 70 }, elsewhere = { 400, 400 };

		touch(w, MotionEvent.ACTION_DOWN, new int[] { 0 }, new int[][] { onButton });
		// Pointer index 1 goes in the action's index bits, so these events concern the second
		// finger, placed away from the button; only the first finger's final release clicks.
		touch(w, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[] { 0, 1 }, new int[][] { onButton, elsewhere });
		touch(w, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[] { 0, 1 }, new int[][] { onButton, elsewhere });
		assertEquals(0, w.clicks);
		touch(w, MotionEvent.ACTION_UP, new int[] { 0 }, new int[][] { onButton });
		assertEquals(1, w.clicks);
	}

	@Test
	public void backOnTheLastWindowIsLeftToTheScreen() {
		GameHost.initGlobals();
		// setup() brings the screen to resumed before a window is shown.
		Screen s = Robolectric.buildActivity(Screen.class).setup().get();
		s.showWindow(new TestWindow());
		// Both halves of the back press are sent; TestWindow's onBackButton returns false, and the
		// screen finishes.
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(s.isFinishing());
	}

	@Test
	public void progressBarFillsAndMarksFromItsMinimum() throws Exception {
		GameHost.initGlobals();
		TestWindow w = new TestWindow();
		w.onCreate();
		// The bar is set 100 wide, so its fill and marker positions below read directly in pixels.
		ProgressBar bar = new ProgressBar(false, 10, 20, 10, ProgressBar.ColorStyle.Red);
		bar.setSize(100, 10);
		w.addControl(bar);
		bar.setMarker(Globals.resources.getDrawable(R.drawable.bar_money_marker), 15);
		// The geometry is read only after one update call.
		bar.update(0.01f);

		// With nothing filled, the fill rect still ends at 4, its minimal width.
		assertEquals(4, ((Rect) field(bar, "_fillRect")).right);      // empty: only the minimal width
		ImageView marker = (ImageView) field(bar, "_marker");
		// The marker at 15 is centred at 50, halfway across the 100-wide bar.
		assertEquals(50, marker.getPosition().x + marker.getSize().x / 2);
	}
}
