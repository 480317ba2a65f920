package com.calrovik.baseDefender.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.calrovik.baseDefender.GameHost;
import com.calrovik.baseDefender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	static class TestWindow extends Window {
		int clicks;
		ImageButton button;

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

	private static boolean touch(Window w, int action, int x, int y) {
		return w.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static void tap(Window w, int x, int y, int releaseX, int releaseY) {
		touch(w, MotionEvent.ACTION_DOWN, x, y);
		touch(w, MotionEvent.ACTION_UP, releaseX, releaseY);
	}

	@Test
	public void buttonClicksOnlyWhenPressedAndReleasedOnIt() {
		GameHost.initGlobals();
		TestWindow w = new TestWindow();
		w.onCreate();

		tap(w, 120, 70, 125, 75);
		assertEquals(1, w.clicks);
		tap(w, 95, 45, 95, 45);          // inside the hit-test border
		assertEquals(2, w.clicks);
		tap(w, 120, 70, 400, 400);       // released outside
		assertEquals(2, w.clicks);
		assertFalse(touch(w, MotionEvent.ACTION_DOWN, 300, 300));   // pressed outside: not taken
		touch(w, MotionEvent.ACTION_UP, 120, 70);
		assertEquals(2, w.clicks);

		w.button.setEnabled(false);
		tap(w, 120, 70, 120, 70);
		assertEquals(2, w.clicks);
		w.button.setEnabled(true);
		w.button.setVisible(false);
		assertFalse(touch(w, MotionEvent.ACTION_DOWN, 120, 70));
		touch(w, MotionEvent.ACTION_UP, 120, 70);
		assertEquals(2, w.clicks);
		w.button.setVisible(true);
		assertTrue(touch(w, MotionEvent.ACTION_DOWN, 120, 70));
	}
}
