/*
 * Spawns one enemy type, picked at random from the wave's list, in a number derived from the
 * wave's power and timed along a spawn pattern. The constructor fixes the enemy, the total and the
 * spawn points, and onStart resets the travelled distance. Each doWork call advances that distance
 * by the enemy's speed and spawns every pending point it has passed, while onInstantFinish spawns
 * whatever is left at once. Each spawn goes through spawnEnemy, which checks the context's
 * visible-enemy cap.
 */
package com.calrovik.baseDefender.level;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.DataRef;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.WaveData;
import com.calrovik.baseDefender.world.Enemy;
import com.calrovik.baseDefender.world.GameWorld;

/**
 * Spawns a wave of enemies with same name. 
 */
public class CmdEnemyWave extends WaveCommand {
  private DataRef _unit;
  private EnemyData _enemy;
  private int _count;   // hlavna premenna, zisti kolko je potrebnych nepriatelov
  /**
   * Total set in the constructor and not changed later; doWork compares the emptied entries
   * against it.
   */
  private int _maxCount;
  private int _power;
  /**
   * Pending spawn points; an entry becomes null once its enemy has spawned, so each point is used
   * at most once.
   */
  private Point[] _spawnOrder;
  /**
   * Distance covered since onStart, compared with each point's x to decide when that point spawns.
   */
  private float _spawnPosition;

  /**
   * Places the new enemy at the right edge of the world's moving rectangle at the point's y,
   * ignoring its x, and returns null without spawning once the cap is reached.
   */
  public static final Enemy spawnEnemy(CommandCtx ctx, DataRef unitRef, Point pos) {
    if (ctx.maxVisibleEnemies > 0 && GameWorld.globals.g_enemyCount >= ctx.maxVisibleEnemies) {
      return null;  // uz bolo nasadenych vela enemakov, nespawnuj viac.
    }
    
    Rect mrect = ctx.world.getMovingRect();
    Enemy enemy = new Enemy(unitRef.get());
    ctx.world.addObject(enemy);
    enemy.setPosition(mrect.right, pos.y, true);
    enemy.start();
    return enemy;
  }

  @Override
  protected boolean canStart(CommandCtx ctx) {
    return true;
  }

  @Override
  protected void onStart(CommandCtx ctx) {
    Log.i("EnemyWave", "[" + (_unit != null ? _unit.getName() : "null") + "] onStart _maxCount=" + _maxCount);
    _spawnPosition = 0f;
  }

  @Override
  protected void onStop(CommandCtx ctx) {
    Log.i("EnemyWave", "[" + (_unit != null ? _unit.getName() : "null") + "] onStop");
  }

  @Override
  protected boolean doWork(float dt, CommandCtx ctx) {
    // pockaj kym sa nepriatel uvolni
    if (ctx.maxVisibleEnemies > 0 && GameWorld.globals.g_enemyCount >= ctx.maxVisibleEnemies) {
      return false; // pockaj kym sa nepriatel uvolni
    }
    
    if (_spawnOrder == null) {
      // ziadni nepriatelia
      return true;
    }
    
    // spawn enemies
    int spawnedCount = 0;
    // Points are spaced by distance, so with speed 50 a point at x 100 spawns once the accumulated
    // dt reaches 2.
    _spawnPosition += _enemy.speed * dt;
    for (int i = 0; i < _spawnOrder.length; i++) {
      // pockaj kym sa nepriatel uvolni
      if (ctx.maxVisibleEnemies > 0 && GameWorld.globals.g_enemyCount >= ctx.maxVisibleEnemies) {
        return false; // pockaj kym sa nepriatel uvolni
      }
      
      Point pos = _spawnOrder[i];
      if (pos != null) {
        if (pos.x <= _spawnPosition) {
          // spawn enemy here!
          if (spawnEnemy(ctx, _unit, pos) != null) {
            _spawnOrder[i] = null;
            _count--;       // enemaka je o jeden menej
            spawnedCount++;
          } else {
            // Stops this pass; the remaining passed points are retried on the next call.
            return false;  // pockaj kym sa nepriatel uvolni
          }
        }
      } else {
        // Entries emptied in earlier calls count too, so the tally covers every spawn so far.
        spawnedCount++;   // predtym bol spawnuty
      }
    }
    // Returns false while points remain, like the waiting returns above.
    return spawnedCount == _maxCount;
  }
  
  @Override
  protected void onInstantFinish(CommandCtx ctx) {
    // spawn enemies
    if (_spawnOrder != null) {
      for (int i = 0; i < _spawnOrder.length; i++) {
        if (_spawnOrder[i] == null) {
          continue;   // predtym bol spawnuty
        }
        // The x value is ignored by spawnEnemy, so every remaining enemy appears at y 0 on the
        // right edge.
        Point pos = new Point((int)_spawnPosition, 0);
        Enemy enemy = spawnEnemy(ctx, _unit, pos);
        if (enemy != null) {
          enemy.doDamage(-1, false);
        }
        // The entry and the count are cleared even when the cap blocked the spawn.
        _spawnOrder[i] = null;
        _count--;       // enemaka je o jeden menej
      }
    }
  }

  @Override
  protected int getEnemySpawnCount() {
    return _maxCount;
  }

  @Override
  protected int getEnemyLeftCount() {
    return _count;
  }

  /**
   * Power is rounded to nearest before dividing: wave power 10 with powerMult 1.2 gives 12.5, then
   * 13, and spawnPower 4 turns that into 3 enemies, dropping the remainder.
   */
  public CmdEnemyWave(WaveData wave, CommandCtx ctx) throws Exception {
    super(wave.time);
    
    // podla _power urci pocet jednotiek
    _power = (int)(0.5f + wave.power * ctx.powerMult);

    // mame zalozene jednotku v menu?
    if (wave.randomEnemies != null && wave.randomEnemies.length > 0) {
      // With no random enemies listed, _unit, _enemy and _spawnOrder stay null and both counts
      // stay zero, so doWork returns true once past the cap check.
      int id = Globals.randomIndex(wave.randomEnemies);
      String name = wave.randomEnemies[id];
      _unit = new DataRef(name, GameData.T_ENEMY);
      _enemy = _unit.get();    // zisti nepriatela
      if (_enemy.spawnPower > 0) {
        _count = _power / _enemy.spawnPower;
        _maxCount = _count;
        Log.i("EnemyWave", "[" + _unit.getName() + "] create _maxCount=" + _maxCount + "(" + _power + "/" + _enemy.spawnPower + ")");
        // fixedPlace is scaled by 0.01 before the pattern builds the points.
        _spawnOrder = SpawnPattern.getSpawnPlaces(_maxCount, 0.01f * wave.fixedPlace, wave.pattern, _enemy, ctx);
      } else {
        // Without a positive spawnPower nothing spawns, and the null spawn order lets doWork
        // finish at once.
        Log.i("EnemyWave", "[" + _unit.getName() + "] create - spawnPower not set!");
        _count = 0;
        _maxCount = 0;
      }
    }
  }
}
