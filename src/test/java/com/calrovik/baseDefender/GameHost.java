package com.calrovik.baseDefender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The host's part of running the game under Robolectric: launching activities, the looper, media info, screenshots. */
public final class GameHost {
	private GameHost() {}

	/** Robolectric's media player plays nothing it has no info for: tell it the game's sounds are playable. */
	public static void allowMedia() {
		// Every sound reports a one-hour duration (3600000 ms) and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/** Loads the game data the way LoadingActivity does, without its screen. */
	public static void initGlobals() {
		allowMedia();
		Globals.init(RuntimeEnvironment.getApplication(), new ILoadingListener() {
			public void push(int steps) {}
			public void oneStep() {}
			public void pop() {}
		});
	}

	/** Initialised globals and a new profile in slot 0, selected. */
	public static Profile newProfile() {
		initGlobals();
		// Slot 0 is created anew each time, replacing any earlier profile.
		Globals.profiles.create(0);
		Globals.profiles.select(0);
		return Globals.profiles.getCurrent();
	}

	public static void idleFor(java.time.Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that 'from' started, as Android would; waits up to timeoutMs for it (background threads, timers). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		Intent next;
		// Polls every 20 ms, idling the main looper so posted work can start the activity.
		while ((next = shadowOf(from).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
			Thread.sleep(20);
			idle();
		}
		Class<T> cls = (Class<T>) classOf(next);
		// setup takes the new activity through create, start and resume.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The launcher activity of the last startToMenu(), left under the other screens */
	public static ActivityController<StartupActivity> startup;
	public static LoadingActivity loading;

	/** Launches the game as Android would and runs the loading to the main menu. */
	public static MainMenuActivity startToMenu() throws InterruptedException {
		allowMedia();
		startup = Robolectric.buildActivity(StartupActivity.class).setup();
		loading = follow(startup.get(), 2000);
		return follow(loading, 20000);
	}

	/** What the last Facebook feed dialog was asked to post, from the stand-in's log */
	public static String facebookPost() {
		// Empty if no feed was logged; the last matching entry wins.
		String post = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Facebook"))
			if (item.msg.startsWith("dialog feed:"))
				post = item.msg;
		return post;
	}

	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// At least 1x1, since a view not yet laid out measures 0 and createBitmap rejects a size
		// of 0.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// Written under target/, which must already exist.
		File out = new File("target", name + ".png");
		try (FileOutputStream fo = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
		}
		return out;
	}
}
