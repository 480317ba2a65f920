/*
 * Checks game data and profile storage without playing a battle. The data loaded by
 * GameHost.initGlobals is checked for its counts, cross-file references and localized text.
 * ObjectReader is fed malformed XML and must report the source and the bad field. A context with
 * another package name makes Globals.init fail into initError. Profiles are saved, then loaded and
 * deleted through fresh ProfileManager instances, and a truncated profile file must load as no
 * profile. An enemy-killed event is dispatched to update the current profile's achievements.
 */
package com.calrovik.baseDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import com.calrovik.baseDefender.achievments.ProfileAchievment;
import com.calrovik.baseDefender.gameData.BaseData;
import com.calrovik.baseDefender.gameData.DifficultyData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.TurretShieldData;
import com.calrovik.baseDefender.gameData.WeaponData;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;
import com.calrovik.baseDefender.gameData.serialization.Serializer_DataRef;
import com.calrovik.baseDefender.serialization.ObjectReader;
import com.calrovik.baseDefender.serialization.SerializationException;
import com.calrovik.baseDefender.world.Enemy;
import com.calrovik.baseDefender.world.GameWorld;
import com.calrovik.baseDefender.world.LevelGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	/**
	 * A name not found fails the test with that name as the message.
	 */
	private static ProfileAchievment achievment(Profile p, String name) {
		for (ProfileAchievment a : p.getAchievments())
			if (a.getName().equals(name))
				return a;
		throw new AssertionError(name);
	}

	@Test
	public void initLoadsAllGameData() throws Exception {
		GameHost.initGlobals();

		assertNull(Globals.initError);
		// These counts match the shipped data files and must change when data is added or removed.
		assertEquals(2, GameData.getDataList(GameData.T_PLAYER_TURRET).size());
		assertEquals(3, GameData.getDataList(GameData.T_ENEMY).size());
		assertEquals(18, GameData.getDataList(GameData.T_UPGRADE).size());
		assertEquals(4, GameData.getDataList(GameData.T_ABILITY).size());
		assertEquals(7, GameData.getDataList(GameData.T_ACHIEVMENT).size());
		assertEquals(2, GameData.getDataList(GameData.T_DIFFICULTY).size());
		assertEquals(3, GameData.getLevels().length);
		assertEquals(8, GameData.getGlobals().ingameShop.length);
		assertTrue(GameData.getData("base1", GameData.T_BASE) instanceof BaseData);
		assertTrue(GameData.getData("turret_shield", GameData.T_AUTODETECT) instanceof TurretShieldData);
		assertNotNull(GameData.getData("ability_nuke", GameData.T_ABILITY));
		// references resolve across files, localized text is replaced
		UpgradeData upg = (UpgradeData) GameData.getData("upg_turret1_speed", GameData.T_UPGRADE);
		// The upgrade's object reference resolves to turret1, which is defined in another file.
		assertEquals("turret1", upg.object.get().name);
		assertEquals("Minigun speed", upg.locName);
		EnemyData tank = (EnemyData) GameData.getData("enemy_tank", GameData.T_ENEMY);
		assertTrue(tank.view.isValid());
		assertEquals(1, tank.weapons.length);
		// No localization lookup failed during the load.
		assertNull(Globals.lastLocError);
	}

	@Test
	public void readerRejectsMalformedData() {
		ObjectReader reader = new ObjectReader(false);
		reader.register(new Serializer_DataRef());
		// Each case puts one bad element inside a single EnemyData entry: text in i_hp, an unknown
		// element, and a class that does not exist.
		String head = "<list class=\"[EnemyData]\" namespace=\"com.calrovik.baseDefender.gameData\"><e class=\"EnemyData\">";
		String[][] cases = { { "<i_hp>many</i_hp>", "hp" }, { "<bogus>1</bogus>", "bogus" }, { "<weapon class=\"NoSuchClass\"/>", "NoSuchClass" } };
		for (String[] c : cases) {
			try {
				reader.read(head + c[0] + "</e></list>", "bad_enemies");
				fail("accepted " + c[0]);
			} catch (RuntimeException e) {
				// The SerializationException may arrive wrapped, so the cause chain is walked
				// until it is found.
				Throwable cause = e;
				while (cause != null && !(cause instanceof SerializationException))
					cause = cause.getCause();
				assertNotNull("no SerializationException for " + c[0], cause);
				// The message must name both the source given to read and the bad field or class.
				assertTrue(cause.getMessage(), cause.getMessage().contains("bad_enemies"));
				assertTrue(cause.getMessage(), cause.getMessage().contains(c[1]));
			}
		}
	}

	@Test
	public void failedLoadBecomesInitError() {
		GameHost.allowMedia();
		// A package name other than the app's makes Globals.init fail, and the error text is
		// expected to mention player.
		Context wrongPackage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public String getPackageName() {
				return "com.example.missing";
			}
		};
		Globals.init(wrongPackage, new ILoadingListener() {
			public void push(int steps) {}
			public void oneStep() {}
			public void pop() {}
		});

		assertFalse(Globals.isInitalized);
		assertNotNull(Globals.initError);
		assertTrue(Globals.initError, Globals.initError.contains("player"));
	}

	@Test
	public void profileIsSavedLoadedAndDeleted() throws Exception {
		Profile p = GameHost.newProfile();
		p.changeSilver(123);
		p.changeGold(7);
		p.setCurrentLevel(2);
		p.setDifficulty((DifficultyData) GameData.getData("difficulty_horror", GameData.T_DIFFICULTY));
		// The level is set again after the difficulty, and the loaded profile must have 1.
		p.setCurrentLevel(1);
		p.doUpgrade("upg_base_hp", 2);
		p.save();

		ProfileManager other = new ProfileManager();
		other.load();
		assertTrue(other.exists(0));
		assertFalse(other.exists(1));
		// Loading selects no profile.
		assertNull(other.getCurrent());
		Profile q = other.get(0);
		assertEquals(p.getSilver(), q.getSilver());
		assertEquals(p.getGold(), q.getGold());
		assertEquals(1, q.getCurrentLevel());
		assertEquals("difficulty_horror", q.getDifficulty().name);
		assertEquals(2, q.getUpgradeLevel("upg_base_hp"));
		// upg_turret1_damage was never upgraded here, yet it reads level 1 after loading.
		assertEquals(1, q.getUpgradeLevel("upg_turret1_damage"));

		other.delete(0);
		assertFalse(other.exists(0));
		// A third manager loading from storage confirms that delete removed the saved file too.
		ProfileManager third = new ProfileManager();
		third.load();
		assertFalse(third.exists(0));
	}

	@Test
	public void brokenProfileFileLoadsAsNoProfile() throws Exception {
		GameHost.initGlobals();
		java.io.OutputStream out = Globals.writeExternalFile(Profile.makeFileName(1));
		// The file for slot 1 stops mid-element, so it is not valid XML.
		out.write("<Profile class=\"com.calrovik.baseDefender.Profile\"><i__gold>x".getBytes());
		out.close();

		ProfileManager pm = new ProfileManager();
		pm.load();
		assertFalse(pm.exists(1));
		// Selecting the broken slot fails.
		assertFalse(pm.select(1));
	}

	@Test
	public void enemyKilledEventCountsForTheCurrentProfile() throws Exception {
		Profile p = GameHost.newProfile();
		// New LevelGlobals, because no level has been started.
		GameWorld.globals = new LevelGlobals();
		Enemy jeep = new Enemy((EnemyData) GameData.getData("enemy_jeep", GameData.T_ENEMY));

		// One jeep kill advances three achievements at once, but not a_winner.
		Globals.events.dispatchEvent(jeep, Globals.EVENT_ENEMY_KILLED);

		assertEquals(1, achievment(p, "a_firstBlood").getCounter());
		assertEquals(1, achievment(p, "a_jeepKiller").getCounter());
		assertEquals(1, achievment(p, "a_ironSlayer").getCounter());
		assertEquals(0, achievment(p, "a_winner").getCounter());
		// no profile selected: nothing counts, nothing breaks
		Globals.profiles.unselect();
		Globals.events.dispatchEvent(jeep, Globals.EVENT_ENEMY_KILLED);
		assertEquals(1, achievment(p, "a_firstBlood").getCounter());
	}
}
