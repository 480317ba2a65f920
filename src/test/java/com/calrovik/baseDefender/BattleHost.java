package com.calrovik.baseDefender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calrovik.baseDefender.windows.Window_Tutorial;
import com.calrovik.baseDefender.world.Enemy;
import com.calrovik.baseDefender.world.GameObject;
import com.calrovik.baseDefender.world.GameWorld;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The host's part of a battle: what a device gives the game and Robolectric does not. The surface is created with
 * the game's size, its canvas draws into a bitmap, and the clock moves. The game's own code does the rest.
 */
public final class BattleHost {
	/** A surface whose canvas draws into a bitmap */
	public static class BitmapSurfaceHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * Fixed at 800x480, the same size createSurface reports to the game.
		 */
		public final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			// Every lock draws on the same bitmap, so frame always holds the latest picture.
			return new Canvas(frame);
		}

		/**
		 * Nothing to post: the drawing is already in the bitmap.
		 */
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		void create(int width, int height) {
			// Iterates over copies so callbacks that register or remove callbacks cannot break the
			// loop. Created comes before changed, as on a device.
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(getCallbacks()))
				cb.surfaceCreated(this);
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(getCallbacks()))
				cb.surfaceChanged(this, PixelFormat.RGBX_8888, width, height);
		}
	}

	/** SurfaceView whose holder is a BitmapSurfaceHolder; use with @Config(shadows = BattleHost.Surface.class) */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		/**
		 * One holder per view, so every getHolder call returns the same surface.
		 */
		private final BitmapSurfaceHolder _holder = new BitmapSurfaceHolder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return _holder;
		}
	}

	public final ActivityController<GameActivity> controller;
	public final GameActivity game;
	public BitmapSurfaceHolder surface;

	private BattleHost(ActivityController<GameActivity> controller) {
		this.controller = controller;
		this.game = controller.get();
		createSurface();
	}

	/**
	 * Every host started, so finishAll can stop them all after each test.
	 */
	private static final ArrayList<BattleHost> _started = new ArrayList<BattleHost>();

	/** GameActivity on the current profile, its surface ready */
	public static BattleHost start() {
		BattleHost b = new BattleHost(Robolectric.buildActivity(GameActivity.class).setup());
		_started.add(b);
		return b;
	}

	/** Finishes every game started, which stops their game threads */
	public static void finishAll() {
		for (BattleHost b : _started) {
			b.game.finish();
			b.controller.pause().stop().destroy();
		}
		_started.clear();
	}

	/** The device creates the game view's surface, with the game's size */
	public void createSurface() {
		Surface s = Shadow.extract(game.findViewById(R.id.gameView));
		surface = (BitmapSurfaceHolder) s.getHolder();
		surface.create(800, 480);
	}

	/** Lets game time pass, 50 ms at a time, giving the game thread the time to run a frame */
	public void run(float seconds) throws InterruptedException {
		// Each step is 50 ms of looper time; the 3 ms real sleep gives the game thread time to run
		// a frame. One second is 20 steps; zero seconds runs none.
		for (float t = 0; t < seconds; t += 0.05f) {
			GameHost.idleFor(Duration.ofMillis(50));
			Thread.sleep(3);
		}
		// Runs whatever is still due on the main looper.
		GameHost.idle();
	}

	/** Runs until the condition holds; dismisses the tutorials on the way if asked */
	public void runUntil(java.util.function.BooleanSupplier condition, float maxSeconds, boolean skipTutorials) throws InterruptedException {
		// The condition is checked before each step, so a condition already true costs no game
		// time.
		for (float t = 0; t < maxSeconds && !condition.getAsBoolean(); t += 0.05f) {
			if (skipTutorials && game.getTopWindow() instanceof Window_Tutorial)
				game.findViewById(R.id.btOk).performClick();
			GameHost.idleFor(Duration.ofMillis(50));
			Thread.sleep(3);
		}
		GameHost.idle();
		// The failure message carries the top window, kills, enemy positions and level time for
		// diagnosis.
		if (!condition.getAsBoolean()) {
			StringBuilder sb = new StringBuilder();
			for (Enemy e : objects(Enemy.class)) sb.append(e.getData().name + "@" + e.getX() + "," + e.getY() + " hp=" + e.getHitPoints() + "; ");
			throw new AssertionError("not reached in " + maxSeconds + " s of game time; top=" + game.getTopWindow() + " kills=" + GameWorld.globals.g_killCount + "/" + GameWorld.globals.g_enemyMaxCount + " enemies " + sb + " left=" + game.getView().getLevelPlayer().getEnemiesLeft() + " t=" + game.getView().getLevelPlayer().getLevelTime());
		}
	}

	public GameWorld world() {
		return game.getView().getGameWorld();
	}

	/** Live objects of the world of the given class, read under the game's lock */
	public <T extends GameObject> ArrayList<T> objects(final Class<T> cls) {
		final ArrayList<T> found = new ArrayList<T>();
		// Reads under the same lock as the game, so a frame is never half-updated while the list
		// is built.
		synchronized (surface) {
			// All update kinds are visited, so static, dynamic and inert objects are all found.
			world().iterateByObjects(GameWorld.UPDATE_STATIC | GameWorld.UPDATE_DYNAMIC | GameWorld.UPDATE_NONE, new GameWorld.IObjectVisitor() {
				public boolean process(GameObject o) {
					if (cls.isInstance(o))
						found.add(cls.cast(o));
					return true;
				}
			});
		}
		return found;
	}

	public void touch(int action, int x, int y) {
		// Down time, event time and meta state are all 0.
		game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Aims at each enemy in turn and fires until all of the level's enemies are killed */
	public void killAll(float maxSeconds) throws InterruptedException {
		// Every check presses again at the first enemy's y, re-aiming while the button stays held;
		// done once kills reach the level's enemy count.
		runUntil(() -> {
			ArrayList<Enemy> enemies = objects(Enemy.class);
			if (!enemies.isEmpty())
				touch(MotionEvent.ACTION_DOWN, 600, (int) enemies.get(0).getY());
			return GameWorld.globals.g_killCount >= GameWorld.globals.g_enemyMaxCount;
		}, maxSeconds, true);
		// Releases the press held down since the first aim.
		touch(MotionEvent.ACTION_UP, 600, 240);
	}

	public File saveFrame(String name) throws Exception {
		// Written under target/, which must already exist.
		File out = new File("target", name + ".png");
		// Held so the game thread cannot draw into the bitmap while it is compressed.
		synchronized (surface) {
			try (FileOutputStream fo = new FileOutputStream(out)) {
				surface.frame.compress(Bitmap.CompressFormat.PNG, 100, fo);
			}
		}
		return out;
	}
}
