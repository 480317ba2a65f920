/*
 * Plays whole battles on a Robolectric-run GameActivity through BattleHost, which supplies the
 * surface, the clock and touch input. Each test makes a new profile with GameHost.newProfile,
 * starts the game, advances game time with run and runUntil, and touches HUD buttons at their
 * centres on the 800x480 design screen. Assertions check world objects, energy, gold, silver,
 * achievements, windows and saved profiles against the values of the shipped level and data. After
 * each test, every started game is finished so its game thread stops.
 */
package com.calrovik.baseDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import com.calrovik.baseDefender.achievments.ProfileAchievment;
import com.calrovik.baseDefender.windows.Window_Aftermath;
import com.calrovik.baseDefender.windows.Window_Game;
import com.calrovik.baseDefender.windows.Window_GameMenu;
import com.calrovik.baseDefender.windows.Window_Tutorial;
import com.calrovik.baseDefender.world.BaseBuilding;
import com.calrovik.baseDefender.world.Enemy;
import com.calrovik.baseDefender.world.GameWorld;
import com.calrovik.baseDefender.world.LandMine;
import com.calrovik.baseDefender.world.PlayerBase;
import com.calrovik.baseDefender.world.PlayerTurret;
import com.calrovik.baseDefender.world.SimpleBullet;
import com.calrovik.baseDefender.world.TurretShield;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashSet;

/**
 * NATIVE graphics lets the canvas really draw into the frame bitmap; the Surface shadow swaps in
 * BattleHost's bitmap-backed holder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BattleHost.Surface.class)
public class BattleTest {
	// centres of the HUD's buttons (design screen 800x480)
	private static final int[] NUKE = { 737, 422 }, DEFENCE = { 652, 422 }, STUN = { 567, 422 }, AOE = { 482, 422 };
	private static final int[] WEAPON1 = { 737, 38 }, WEAPON2 = { 652, 38 }, PAUSE = { 38, 38 }, ENERGY = { 384, 444 };

	/**
	 * A name not found fails the test with that name as the message.
	 */
	private static ProfileAchievment achievment(Profile p, String name) {
		for (ProfileAchievment a : p.getAchievments())
			if (a.getName().equals(name))
				return a;
		throw new AssertionError(name);
	}

	/**
	 * The first visible turret, which the weapon tests read as the weapon in use; null if none is
	 * visible.
	 */
	private static PlayerTurret visibleTurret(BattleHost b) {
		for (PlayerTurret t : b.objects(PlayerTurret.class))
			if (t.isVisible())
				return t;
		return null;
	}

	/**
	 * A tutorial holds level time still, so reaching 1.5 s of level time means each tutorial met
	 * was dismissed with OK.
	 */
	private static void skipTutorials(BattleHost b) throws InterruptedException {
		b.runUntil(() -> b.game.getView().getLevelPlayer().getLevelTime() > 1.5f, 10, true);
	}

	/** Waits until an enemy is well inside the battlefield */
	private static Enemy enemyInSight(BattleHost b) throws InterruptedException {
		// Enemies enter from the right and move towards smaller x, so x below 700 means the enemy
		// is well inside the 800-wide field.
		b.runUntil(() -> {
			for (Enemy e : b.objects(Enemy.class))
				if (e.getX() < 700)
					return true;
			return false;
		}, 30, true);
		// The enemy is looked up again because runUntil keeps no result; any enemy past x 700 is
		// returned.
		for (Enemy e : b.objects(Enemy.class))
			if (e.getX() < 700)
				return e;
		throw new AssertionError();
	}

	@After
	public void finish() {
		BattleHost.finishAll();
	}

	@Test
	public void levelBuildsTutorialPausesEnemiesComeAndShoot() throws Exception {
		// Upgrading land mines is what puts mines on the field.
		Profile p = GameHost.newProfile();
		p.doUpgrade("upg_land_mines", 1);
		BattleHost b = BattleHost.start();

		// The counts come from the level and data: three buildings, two turrets, one shield, five
		// mines and four enemies in total.
		assertNotNull(b.world().getBase());
		assertEquals(3, b.objects(BaseBuilding.class).size());
		assertEquals(2, b.objects(PlayerTurret.class).size());
		assertEquals(1, b.objects(TurretShield.class).size());
		assertEquals(5, b.objects(LandMine.class).size());
		assertEquals(4, GameWorld.globals.g_enemyMaxCount);

		// the first tutorial entry pauses the game until OK
		b.runUntil(() -> b.game.getTopWindow() instanceof Window_Tutorial, 5, false);
		// Level time is taken once the tutorial is up; two seconds later it must be unchanged,
		// because the tutorial pauses the game.
		float time = b.game.getView().getLevelPlayer().getLevelTime();
		b.run(2);
		assertEquals(time, b.game.getView().getLevelPlayer().getLevelTime(), 0.001f);
		assertTrue(b.game.isGamePaused());
		b.game.findViewById(R.id.btOk).performClick();

		Enemy tank = enemyInSight(b);
		assertEquals("enemy_tank", tank.getData().name);
		float x = tank.getX();
		b.run(2);
		// After two seconds the tank has moved left.
		assertTrue(tank.getX() < x);
		PlayerBase base = b.world().getBase();
		// Enemy fire counts once an enemy bullet is in flight or the base has already lost hp.
		b.runUntil(() -> {
			for (SimpleBullet s : b.objects(SimpleBullet.class))
				if (s.getSide() == GameWorld.SIDE_ENEMY)
					return true;
			return base.getHp() < base.getMaxHp();
		}, 30, true);

		HashSet<String> kinds = new HashSet<String>();
		kinds.add(tank.getData().name);
		// Waits until a second kind of enemy, besides the tank, has appeared.
		b.runUntil(() -> {
			for (Enemy e : b.objects(Enemy.class))
				kinds.add(e.getData().name);
			return kinds.size() == 2;
		}, 60, true);
		// Writes the last frame to target/battle.png.
		System.out.println("Battle frame: " + b.saveFrame("battle"));
	}

	@Test
	public void touchAimsAndFiresAndKillsCount() throws Exception {
		Profile p = GameHost.newProfile();
		BattleHost b = BattleHost.start();
		Enemy tank = enemyInSight(b);
		int silver = p.getSilver();

		// A touch held at x 600 aims at the tank's row.
		b.touch(MotionEvent.ACTION_DOWN, 600, (int) tank.getY());
		b.run(0.2f);
		// Within 0.2 s the visible turret reaches the tank's y, to within 2 px.
		assertEquals(tank.getY(), visibleTurret(b).getY(), 2);
		// While the touch is held the turret fires, so a player bullet must appear within 2 s.
		b.runUntil(() -> {
			for (SimpleBullet s : b.objects(SimpleBullet.class))
				if (s.getSide() == GameWorld.SIDE_PLAYER)
					return true;
			return false;
		}, 2, false);
		b.runUntil(() -> tank.isDead(), 10, true);
		b.touch(MotionEvent.ACTION_UP, 600, (int) tank.getY());

		assertEquals(1, GameWorld.globals.g_killCount);
		// The kill pays 5 silver and counts once for a_firstBlood.
		assertEquals(silver + 5, p.getSilver());
		assertEquals(1, achievment(p, "a_firstBlood").getCounter());
	}

	@Test
	public void weaponButtonsSwitchAndEnergyIsBoughtWithGold() throws Exception {
		Profile p = GameHost.newProfile();
		BattleHost b = BattleHost.start();
		skipTutorials(b);

		// Each weapon has its own turret; the visible one's width, 64 or 72, shows which weapon is
		// selected.
		assertEquals(64, visibleTurret(b).getWidth());
		b.tap(WEAPON2[0], WEAPON2[1]);
		assertEquals(72, visibleTurret(b).getWidth());
		b.tap(WEAPON1[0], WEAPON1[1]);
		assertEquals(64, visibleTurret(b).getWidth());

		PlayerBase base = b.world().getBase();
		b.tap(ENERGY[0], ENERGY[1]);                 // full energy: nothing to buy
		// A new profile has 20 gold, and buying energy at full energy spends none of it.
		assertEquals(20, p.getGold());
		enemyInSight(b);
		// A tap 200 px above the button is not on it, so no ability starts.
		b.tap(AOE[0], AOE[1] - 200);                 // miss the button: not an ability
		b.touch(MotionEvent.ACTION_DOWN, AOE[0], AOE[1]);
		b.touch(MotionEvent.ACTION_MOVE, 500, 240);
		b.touch(MotionEvent.ACTION_UP, 500, 240);    // air strike: 20 energy
		// The air strike, dragged from its button into the field, costs 20: 100 - 20 = 80.
		assertEquals(80, base.getEnergy());
		b.tap(ENERGY[0], ENERGY[1]);
		assertEquals(100, base.getEnergy());
		// Refilling to 100 cost 5 gold: 20 - 5 = 15.
		assertEquals(15, p.getGold());
	}

	@Test
	public void abilitiesFireWhenUnlockedAndEnergyAllows() throws Exception {
		Profile p = GameHost.newProfile();
		p.doUpgrade("upg_nuke_damage", 1);
		p.doUpgrade("upg_shield_duration", 1);
		p.doUpgrade("upg_stun_duration", 1);
		BattleHost b = BattleHost.start();
		PlayerBase base = b.world().getBase();
		skipTutorials(b);
		// The abilities start the level charging; 10 s lets them finish.
		b.run(10);                                   // the abilities charge at the level's start
		Enemy tank = enemyInSight(b);

		// stun, aimed at the released point
		b.touch(MotionEvent.ACTION_DOWN, STUN[0], STUN[1]);
		// The stun is dropped on the tank and costs 30: 100 - 30 = 70.
		b.touch(MotionEvent.ACTION_MOVE, (int) tank.getX(), (int) tank.getY());
		b.touch(MotionEvent.ACTION_UP, (int) tank.getX(), (int) tank.getY());
		assertEquals(70, base.getEnergy());
		assertNotNull(tank.getStunEffect());
		// A second tap while the stun cools down spends nothing.
		b.tap(STUN[0], STUN[1]);                     // cooling down: nothing
		assertEquals(70, base.getEnergy());
		assertEquals(1, achievment(p, "a_stunMaster").getCounter());

		// air strike on the tank: released on the button itself cancels it
		b.touch(MotionEvent.ACTION_DOWN, AOE[0], AOE[1]);
		// Releasing on the button itself cancels the strike, and no energy is spent.
		b.touch(MotionEvent.ACTION_UP, AOE[0], AOE[1]);
		assertEquals(70, base.getEnergy());
		b.touch(MotionEvent.ACTION_DOWN, AOE[0], AOE[1]);
		b.touch(MotionEvent.ACTION_MOVE, (int) tank.getX(), (int) tank.getY());
		b.touch(MotionEvent.ACTION_UP, (int) tank.getX(), (int) tank.getY());
		// The strike costs 20 (70 - 20 = 50) and kills the tank.
		assertEquals(50, base.getEnergy());
		assertTrue(tank.isDead());

		// defence shield
		b.tap(DEFENCE[0], DEFENCE[1]);
		// The shield costs 40 (50 - 40 = 10) and makes the base invulnerable.
		assertEquals(10, base.getEnergy());
		assertTrue(base.isInvulnerable());

		// nuke: not enough energy, then bought energy
		b.tap(NUKE[0], NUKE[1]);
		// 10 energy is not enough for the nuke, so the tap does nothing.
		assertEquals(10, base.getEnergy());
		b.tap(ENERGY[0], ENERGY[1]);
		b.tap(ENERGY[0], ENERGY[1]);
		b.run(0.2f);
		assertEquals(100, base.getEnergy());
		enemyInSight(b);
		b.tap(NUKE[0], NUKE[1]);
		// The nuke costs 80 (100 - 80 = 20) and removes every enemy.
		assertEquals(20, base.getEnergy());
		assertTrue(b.objects(Enemy.class).isEmpty());

		// a new profile has the nuke locked
		GameHost.newProfile();
		BattleHost c = BattleHost.start();
		c.run(0.2f);
		c.tap(NUKE[0], NUKE[1]);
		assertEquals(100, c.world().getBase().getEnergy());
	}

	@Test
	public void pauseMenuStopsPlaysRestartsAndGoesHome() throws Exception {
		Profile p = GameHost.newProfile();
		BattleHost b = BattleHost.start();
		skipTutorials(b);

		b.tap(PAUSE[0], PAUSE[1]);
		// Idling lets the menu window open before it is checked.
		GameHost.idle();
		assertTrue(b.game.getTopWindow() instanceof Window_GameMenu);
		assertTrue(b.game.isGamePaused());
		float time = b.game.getView().getLevelPlayer().getLevelTime();
		b.run(1);
		// While paused, a second of host time leaves level time unchanged.
		assertEquals(time, b.game.getView().getLevelPlayer().getLevelTime(), 0.001f);
		b.game.findViewById(R.id.btPlay).performClick();
		assertFalse(b.game.isGamePaused());
		b.run(1);
		assertTrue(b.game.getView().getLevelPlayer().getLevelTime() > time);

		// Pausing the activity keeps the game menu on top.
		b.controller.pause();                       // leaving the app
		assertTrue(b.game.getTopWindow() instanceof Window_GameMenu);
		b.controller.resume();
		GameView old = b.game.getView();
		// Restart builds a new GameView, so its surface must be created again before the game can
		// run.
		b.game.findViewById(R.id.btRestart).performClick();
		assertNotSame(old, b.game.getView());
		b.createSurface();
		assertTrue(b.game.getTopWindow() instanceof Window_Game);
		assertEquals(0, b.game.getView().getLevelPlayer().getLevelTime(), 0.001f);

		b.tap(PAUSE[0], PAUSE[1]);
		// Silver changed just before Home must show up in the saved file, so Home saves the
		// profile.
		p.changeSilver(7);
		b.game.findViewById(R.id.btHome).performClick();
		assertEquals(MainMenuActivity.class.getName(), shadowOf(b.game).getNextStartedActivity().getComponent().getClassName());
		ProfileManager saved = new ProfileManager();
		saved.load();
		assertEquals(p.getSilver(), saved.get(0).getSilver());
	}

	@Test
	public void killingEveryEnemyWinsTheLevel() throws Exception {
		Profile p = GameHost.newProfile();
		int gold = p.getGold(), silver = p.getSilver();
		BattleHost b = BattleHost.start();
		b.killAll(120);
		b.runUntil(() -> b.game.getTopWindow() instanceof Window_Aftermath, 10, false);

		// The win moves the profile from level 0 to level 1.
		assertEquals(1, p.getCurrentLevel());
		String shownSilver = ((TextView) b.game.findViewById(R.id.txtSilver)).getText().toString();
		String shownGold = ((TextView) b.game.findViewById(R.id.txtGold)).getText().toString();
		assertEquals("4/4", ((TextView) b.game.findViewById(R.id.txtKills)).getText().toString());
		b.run(3);
		// Three seconds later, the profile has gained exactly the silver and gold shown.
		assertEquals(silver + Integer.parseInt(shownSilver), p.getSilver());
		assertEquals(gold + Integer.parseInt(shownGold), p.getGold());
		assertEquals(1, achievment(p, "a_winner").getCurrentLevelNumber() + 1);
		ProfileManager saved = new ProfileManager();
		saved.load();
		assertEquals(1, saved.get(0).getCurrentLevel());
		assertEquals(p.getSilver(), saved.get(0).getSilver());

		b.game.findViewById(R.id.pWindow).performClick(); // a tap anywhere goes on
		assertEquals(IntermissionActivity.class.getName(), shadowOf(b.game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void instantWinKillsOnlyTheEnemiesNotYetKilled() throws Exception {
		GameHost.newProfile();
		BattleHost b = BattleHost.start();
		enemyInSight(b);
		b.game.onOptionsItemSelected(new RoboMenuItem(2));   // debug menu: WIN Level
		b.runUntil(() -> b.game.getTopWindow() instanceof Window_Aftermath, 10, false);

		// Kills read 4/4 even though the enemies were not all shot.
		assertEquals("4/4", ((TextView) b.game.findViewById(R.id.txtKills)).getText().toString());
		assertEquals(0, b.game.getView().getLevelPlayer().getEnemiesLeft());
	}

	@Test
	public void destroyedBaseLosesAndRestartReplaysTheLevel() throws Exception {
		Profile p = GameHost.newProfile();
		BattleHost b = BattleHost.start();
		// With no shooting, the enemies destroy the base within 400 s of game time.
		b.runUntil(() -> b.game.getTopWindow() instanceof Window_Aftermath, 400, true);

		assertFalse(GameWorld.globals.g_playerWin);
		assertEquals(0, b.world().getBase().getHp());
		assertEquals(0, p.getCurrentLevel());
		// The lose layout has no tap-to-screen text.
		assertNull(b.game.findViewById(R.id.txtTapToScreen));

		b.game.findViewById(R.id.btRestart).performClick();
		b.createSurface();
		assertTrue(b.game.getTopWindow() instanceof Window_Game);
		// Restarting after a loss keeps level 0 and brings the base back to full hp.
		assertEquals(0, p.getCurrentLevel());
		assertEquals(b.world().getBase().getMaxHp(), b.world().getBase().getHp());
	}
}
