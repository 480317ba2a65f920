package com.calrovik.baseDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrovik.baseDefender.world.Enemy;
import com.calrovik.baseDefender.world.GameWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BattleHost.Surface.class)
public class BattleTest {
	@Test
	public void levelBuildsAndEnemiesAttack() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Profile p = GameHost.newProfile();
		long t0 = System.currentTimeMillis();
		BattleHost b = BattleHost.start();
		b.runUntil(() -> b.objects(Enemy.class).size() > 0, 30, true);
		System.out.println("T spawn " + (System.currentTimeMillis() - t0));
		b.run(3);
		System.out.println("T run " + (System.currentTimeMillis() - t0));
		System.out.println("enemies " + b.objects(Enemy.class).size() + " frame " + b.saveFrame("battle"));
	}
}
