/*
 * Shared state for wave commands: the world, the HUD, a visible-enemy cap and a power multiplier,
 * plus a source of random spawn fractions that deals each of five values once per round before
 * reshuffling.
 */
package com.calrovik.baseDefender.level;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.windows.IGameHUD;
import com.calrovik.baseDefender.world.GameWorld;

import java.util.ArrayList;

public final class CommandCtx {
  private ArrayList<Integer> _spawnPlaces = new ArrayList<Integer>();
  private static final int NUM_SPAWN_PLACES_RAND = 100;
  
  public GameWorld world;
  public IGameHUD hud;
  /**
   * A value of zero or below disables the cap checks in CmdEnemyWave.
   */
  public int maxVisibleEnemies;
  
  public float powerMult = 1.f;

  public CommandCtx(IGameHUD hud, GameWorld world) {
    this.world = world;
    this.hud = hud;
  }
  
  // fills the 5 spawn places in shuffled order
  private void _makeSpawnPlaces() {
    _spawnPlaces.clear();
    for (int i = 0; i < 5; i++) {
      _spawnPlaces.add(i);
    }
    // Swapping only distinct positions makes every one of the 100 passes change the order.
    for (int i = 0; i < NUM_SPAWN_PLACES_RAND; i++) {
      int j, k;
      do {
        j = Globals.random.nextInt(5);
        k = Globals.random.nextInt(5);
      } while (j == k);
      Integer node = _spawnPlaces.get(j);
      _spawnPlaces.set(j, _spawnPlaces.get(k));
      _spawnPlaces.set(k, node);
    }
  }

  /**
   * Takes the last shuffled index and maps 0 to 4 onto 0, 0.25, 0.5, 0.75 and 1; index 3 gives
   * 0.75.
   */
  public final float getRandSpawnK() {
    if (_spawnPlaces.size() == 0) {
      _makeSpawnPlaces();
    }
    int idx = _spawnPlaces.size() - 1;
    Integer node = _spawnPlaces.remove(idx);
    return ((float)node.intValue()) / 4.0f; 
  }
}
