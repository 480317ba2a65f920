/*
 * Checks under Robolectric how EventDispatcher copes with handlers that add, remove or clear
 * handlers while an event is being dispatched, and how GuiUtils.drawText places lines when some
 * are blank. The dispatcher test reads the private handler map through reflection, so it can count
 * the handlers that remain. The text test swaps in a Canvas that records each drawn string
 * together with its line index.
 */
package com.calrovik.baseDefender.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * Handlers are registered by method name as a string, and all of them are private, so the
	 * dispatcher finds them by name and not through an interface.
	 */
	static class Receiver {
		final EventDispatcher events;
		final Receiver other;
		int a, b;

		Receiver(EventDispatcher events, Receiver other) {
			this.events = events;
			this.other = other;
		}

		private void onA(Event e) { a++; }
		private void onB(Event e) { b++; }
		private void addOther(Event e) { events.addHandler(1, other, "onA", false); }
		/**
		 * Runs during the dispatch of event 3 and takes its own onB off event 2, then puts it
		 * back.
		 */
		private void readdB(Event e) {
			events.removeHandler(2, this, "onB");
			events.addHandler(2, this, "onB", false);
		}
	}

	/**
	 * Sums the sizes of the lists held in the private _handlers map, cast to ArrayList, so
	 * renaming that field or changing its type breaks this helper.
	 */
	private static int handlerCount(EventDispatcher events) throws Exception {
		Field f = EventDispatcher.class.getDeclaredField("_handlers");
		f.setAccessible(true);
		int n = 0;
		for (Object list : ((Map<?, ?>) f.get(events)).values())
			n += ((ArrayList<?>) list).size();
		return n;
	}

	@Test
	public void handlersChangedDuringADispatch() throws Exception {
		EventDispatcher events = new EventDispatcher();
		Receiver other = new Receiver(events, null);
		Receiver r = new Receiver(events, other);

		// a handler adds another one for the same event: that one runs from the next dispatch on
		events.addHandler(1, r, "addOther", false);
		events.dispatchEvent(r, 1);
		assertEquals(0, other.a);
		events.dispatchEvent(r, 1);
		assertEquals(1, other.a);

		// a handler removes and adds back a handler of the same receiver
		events.addHandler(3, r, "readdB", false);
		events.addHandler(2, r, "onB", false);
		events.dispatchEvent(r, 3);
		events.dispatchEvent(r, 2);
		assertEquals(1, r.b);
		// The four handlers are addOther and other.onA on event 1, readdB on event 3 and onB on
		// event 2. The second dispatch ran addOther again, so the count of 4 shows that adding
		// other.onA a second time left one entry.
		assertEquals(4, handlerCount(events));

		// clearing a receiver's handlers (which locks the list) leaves none of them behind
		events.clearHandlersFor(r);
		// Only other.onA belongs to another receiver, so 1 handler remains.
		assertEquals(1, handlerCount(events));
		events.dispatchEvent(r, 2);
		assertEquals(1, r.b);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void debugTextWithBlankLines() {
		final ArrayList<String> lines = new ArrayList<String>();
		// NATIVE graphics mode gives Paint real font metrics, and the line index below divides by
		// getFontSpacing.
		Canvas c = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				lines.add(text + "@" + (int) ((y - 10) / paint.getFontSpacing()));
			}
		};
		GuiUtils.drawText(c, 0, 10, new Paint(), "\n", "level: #", 1, "\n", "\n", "time: ", "0.00");
		assertEquals("[level: #1@1, time: 0.00@3]", lines.toString());   // a blank line still takes its place
	}
}
