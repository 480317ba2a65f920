/*
 * Runs game-world code under Robolectric: circle collisions, a stun ability's reach, bitmap
 * caching per scale, an enemy with an odd weapon setup, and restarting a sound. Most tests first
 * call newWorld, which sets up a fresh profile, a fresh LevelGlobals and a world holding the base.
 * Enemies are then added by name through the enemy helper, and one frame is run with update. Two
 * tests inspect private fields through reflection.
 */
package com.calrovik.baseDefender.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaPlayer;

import com.calrovik.baseDefender.GameHost;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.AreaAbilityData;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.MineFieldData;
import com.calrovik.baseDefender.gameData.WeaponData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	private GameWorld world;

	/** A new profile and an empty battlefield with the base */
	private void newWorld() throws Exception {
		GameHost.newProfile();
		// globals is static, so this replaces the level state shared by every GameWorld, and
		// earlier tests leave nothing behind in it.
		GameWorld.globals = new LevelGlobals();
		world = new GameWorld();
		world.dimesionsChanged();
		world.createBase("base1");
	}

	private Enemy enemy(String name, int x, int y) throws Exception {
		Enemy e = new Enemy((EnemyData) GameData.getData(name, GameData.T_ENEMY));
		world.addObject(e);
		e.setPosition(x, y, true);
		return e;
	}

	@Test
	public void circlesThatOverlapCollide() throws Exception {
		// centres 5 apart, radii 3 and 3
		assertTrue(BBox2.collisionCircleCircle(new PointF(0, 0), 3, new PointF(5, 0), 3));
		assertFalse(BBox2.collisionCircleCircle(new PointF(0, 0), 3, new PointF(7, 0), 3));

		// a hovercraft (radius 24) passes 30 px from a mine (radius 12): outside each other's box, circles overlap
		newWorld();
		LandMine mine = new LandMine((MineFieldData) GameData.getData("mine_field", GameData.T_BASE), 10);
		world.addObject(mine);
		mine.setPosition(400, 240, true);
		// The hovercraft sits 30 px above the mine, and 24 + 12 = 36 is more than 30, so the
		// circles overlap.
		enemy("enemy_hover", 400, 210);
		world.update(0.01f);
		assertTrue(mine.isDead());
	}

	@Test
	public void areaAbilityReachesEnemiesItsCircleOverlaps() throws Exception {
		newWorld();
		Globals.profiles.getCurrent().doUpgrade("upg_stun_duration", 1);
		TargetPointer stun = new TargetPointer((AreaAbilityData) GameData.getData("ability_stun", GameData.T_ABILITY));
		world.addObject(stun);
		stun.setPosition(400, 240, true);
		// the stun's circle has radius 80, a tank's 24: 95 px apart they overlap
		Enemy tank = enemy("enemy_tank", 400, 335);
		Enemy far = enemy("enemy_tank", 400, 100);
		assertTrue(stun.applyAtPos());
		assertNotNull(tank.getStunEffect());
		assertNull(far.getStunEffect());
	}

	@Test
	public void bitmapsAreCachedPerScale() throws Exception {
		GameHost.initGlobals();
		DrawableId id = new DrawableId("icon_ui_pause");
		id.resolve();
		Bitmap half = Globals.bitmaps.getBitmap(id, 0.5f);
		Bitmap larger = Globals.bitmaps.getBitmap(id, 0.564f);
		assertTrue(larger.getWidth() > half.getWidth());
		// Asking again for scale 0.5 must give back a Bitmap equal to the first one, the one held
		// in the cache.
		assertEquals(half, Globals.bitmaps.getBitmap(id, 0.5f));
	}

	@Test
	public void enemyWithAGapInItsWeaponsAndAGunWithoutPicture() throws Exception {
		newWorld();
		EnemyData tank = (EnemyData) GameData.getData("enemy_tank", GameData.T_ENEMY);
		// This changes the EnemyData that getData returned. The enemy helper looks the data up
		// again by name, so the test relies on it getting this same, changed object.
		WeaponData gun = tank.weapons[0];
		gun.view = null;
		tank.weapons = new WeaponData[] { null, gun };

		Enemy e = enemy("enemy_tank", 600, 240);
		e.targetToPos(new PointF(100, 240), true);
		// Right after targetToPos(..., true), the enemy does not report that it is targeting.
		assertFalse(e.isTargeting());
		e.update(10);
		assertTrue(e.tryShoot());
	}

	@Test
	public void soundPlaysAgainAfterStopAll() throws Exception {
		GameHost.initGlobals();
		CustomSoundPool pool = new CustomSoundPool();
		int click = pool.load(RuntimeEnvironment.getApplication(), R.raw.push_button_01);
		Field sounds = CustomSoundPool.class.getDeclaredField("_sounds");
		sounds.setAccessible(true);
		// The first sound loaded is entry 0 of the private _sounds list, and its MediaPlayer sits
		// in the entry's player field.
		Object info = ((ArrayList<?>) sounds.get(pool)).get(0);
		Field player = info.getClass().getDeclaredField("player");
		player.setAccessible(true);
		MediaPlayer mp = (MediaPlayer) player.get(info);
		// With ASSERT, a MediaPlayer call made in a state that does not allow it fails the test
		// instead of being passed over.
		shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);   // as a device does

		pool.play(click);
		pool.stopAll();
		assertFalse(mp.isPlaying());
		// A stopped MediaPlayer must be prepared again before start, so play has to do that here
		// to reach STARTED.
		pool.play(click);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
	}
}
