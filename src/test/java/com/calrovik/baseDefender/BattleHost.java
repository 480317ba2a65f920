package com.calrovik.baseDefender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calrovik.baseDefender.windows.Window_Tutorial;
import com.calrovik.baseDefender.world.GameObject;
import com.calrovik.baseDefender.world.GameWorld;

import org.robolectric.Robolectric;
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
		public final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		void create(int width, int height) {
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(getCallbacks()))
				cb.surfaceCreated(this);
			for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(getCallbacks()))
				cb.surfaceChanged(this, PixelFormat.RGBX_8888, width, height);
		}
	}

	/** SurfaceView whose holder is a BitmapSurfaceHolder; use with @Config(shadows = BattleHost.Surface.class) */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		private final BitmapSurfaceHolder _holder = new BitmapSurfaceHolder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return _holder;
		}
	}

	public final GameActivity game;
	public final BitmapSurfaceHolder surface;

	private BattleHost(GameActivity game) {
		this.game = game;
		Surface s = Shadow.extract(game.findViewById(R.id.gameView));
		surface = (BitmapSurfaceHolder) s.getHolder();
		surface.create(800, 480);
	}

	/** GameActivity on the current profile, its surface ready */
	public static BattleHost start() {
		return new BattleHost(Robolectric.buildActivity(GameActivity.class).setup().get());
	}

	/** Lets game time pass, stepSec at a time, giving the game thread the time to run a frame */
	public void run(float seconds) throws InterruptedException {
		for (float t = 0; t < seconds; t += 0.05f) {
			GameHost.idleFor(Duration.ofMillis(50));
			Thread.sleep(3);
		}
		GameHost.idle();
	}

	/** Runs until the condition holds; dismisses the tutorials on the way if asked */
	public void runUntil(java.util.function.BooleanSupplier condition, float maxSeconds, boolean skipTutorials) throws InterruptedException {
		for (float t = 0; t < maxSeconds && !condition.getAsBoolean(); t += 0.05f) {
			if (skipTutorials && game.getTopWindow() instanceof Window_Tutorial)
				game.findViewById(R.id.btOk).performClick();
			GameHost.idleFor(Duration.ofMillis(50));
			Thread.sleep(3);
		}
		GameHost.idle();
		if (!condition.getAsBoolean())
			throw new AssertionError("not reached in " + maxSeconds + " s of game time");
	}

	public GameWorld world() {
		return game.getView().getGameWorld();
	}

	/** Live objects of the world of the given class, read under the game's lock */
	public <T extends GameObject> ArrayList<T> objects(final Class<T> cls) {
		final ArrayList<T> found = new ArrayList<T>();
		synchronized (surface) {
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
		game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public File saveFrame(String name) throws Exception {
		File out = new File("target", name + ".png");
		synchronized (surface) {
			try (FileOutputStream fo = new FileOutputStream(out)) {
				surface.frame.compress(Bitmap.CompressFormat.PNG, 100, fo);
			}
		}
		return out;
	}
}
