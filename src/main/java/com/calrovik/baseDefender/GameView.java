/*
 * Runs the game on its own thread. Each pass of the loop measures elapsed time, updates the level,
 * HUD, UI, turret firing and world, then draws the world, UI and debug text onto a locked canvas.
 * The world is built in surfaceChanged, once bindWindow has supplied the surface holder and HUD.
 * That holder also serves as the lock shared between the loop and the input handlers: touch,
 * ability drags, turret switching and instant win or lose. stopThread ends the loop, releases the
 * world and restores the bitmap snapshot taken in the constructor.
 */
package com.calrovik.baseDefender;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.AreaAbilityData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.IUpgradableItem;
import com.calrovik.baseDefender.gameData.LevelDesc;
import com.calrovik.baseDefender.gameData.PlayerTurretData;
import com.calrovik.baseDefender.gameData.TurretShieldData;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.level.LevelPlayer;
import com.calrovik.baseDefender.ui.WindowManager;
import com.calrovik.baseDefender.utils.GuiUtils;
import com.calrovik.baseDefender.windows.IGameHUD;
import com.calrovik.baseDefender.world.Enemy;
import com.calrovik.baseDefender.world.GameObject;
import com.calrovik.baseDefender.world.GameWorld;
import com.calrovik.baseDefender.world.IAbilityApplier;
import com.calrovik.baseDefender.world.LevelGlobals;
import com.calrovik.baseDefender.world.PlayerBase;
import com.calrovik.baseDefender.world.PlayerTurret;
import com.calrovik.baseDefender.world.TargetPointer;
import com.calrovik.baseDefender.world.TurretShield;

public class GameView extends Thread implements SurfaceHolder.Callback {
  /**
   * Set by the surface callbacks; while false the loop only sleeps.
   */
  private boolean _surfaceReady = false;
  /**
   * Volatile because stopThread sets it from another thread while run reads it on each pass.
   */
  private volatile boolean _needStop = false;

  private GameWorld _gameWorld;
  /**
   * Uptime of the previous loop pass in milliseconds; it is set in the constructor, so the first
   * frame's time counts from construction.
   */
  private long _prevTime;
  private IGameHUD _gameHUD;
  private LevelPlayer _levelPlayer;

  /**
   * Points at either _tMinigun or _tCanon; only this one is visible, and it alone takes touch
   * input and fires.
   */
  private PlayerTurret _curTurret;
  private PlayerTurret _tMinigun;
  private PlayerTurret _tCanon;

  /**
   * Result of the current turret's updatePosition on the last touch; together with _isMouseDown it
   * makes the turret fire on every update.
   */
  private boolean _isInShootZone = false;
  private boolean _isMouseDown = false;

  /**
   * Pointer object living in the world while an area ability is being dragged; null otherwise.
   */
  private TargetPointer _target;

  private WindowManager _ui;

  private boolean _gamePaused = false;

  private SurfaceHolder _surfaceHolder;

  /**
   * Holds a description of the first failure in _startNewLevel; while it is non-null the loop
   * keeps sleeping instead of updating or drawing.
   */
  public String initError = null;

  public GameView(WindowManager ui) {
    Log.i("GameView", "******************************");
    Log.i("GameView", "* GameView creating...");
    Log.i("GameView", "******************************");

    // The snapshot lets stopThread restore the bitmap cache to this state.
    Globals.bitmaps.makeSnapshot();

    GameWorld.globals = new LevelGlobals();
    _prevTime = SystemClock.uptimeMillis();
    _surfaceReady = false;

    _ui = ui;

    // view created event
    Globals.events.dispatchEvent(this, Globals.EVENT_VIEW_CREATED);
    Log.i("GameView", "EVENT_VIEW_CREATED");

    initError = null;
  }

  /**
   * Spends energy and applies the ability only when the base has enough energy and the data yields
   * an applier; otherwise it returns false with nothing spent. For example, energy 30 against a
   * cost of 50 returns false at once.
   */
  private boolean _applyAbility(AbilityData abilityData) {
    PlayerBase base = _gameWorld.getBase();

    if (base.getEnergy()<abilityData.energy) {
      return false;
    }

    Profile profile = Globals.profiles.getCurrent();
    UpgradableData upData = profile.getUpgradedData((IUpgradableItem)abilityData);
    IAbilityApplier applier = (IAbilityApplier)abilityData.createApplier();

    if (applier==null) {
      return false;
    }

    // Energy is deducted before apply runs, so the applier sees the base with the cost already
    // taken.
    base.spentEnergy(abilityData.energy);
    applier.apply(_gameWorld, abilityData, upData);

    // ability used event
    Globals.events.dispatchEvent(abilityData, Globals.EVENT_ABILITY_USED);

    return true;
  }

  public GameWorld getGameWorld() {
    return _gameWorld;
  }

  private void _debugDraw(Canvas c) {
    if (!GameWorld.g_showDebugText) {
      return;
    }

    PlayerBase base = _gameWorld.getBase();

    int baseHp = base.getHp();
    int baseMaxHp = base.getMaxHp();

    float levelTime = _levelPlayer.getLevelTime();
    int enemiesOnScreen = GameWorld.globals.g_enemyCount;
    int visibleLimit = _levelPlayer.getMaxVisibleLimit();

    int gameObjects = _gameWorld.countObjects();

    int levelNum = Globals.profiles.getCurrent().getCurrentLevel();
    // The level number is used directly as an index; _startNewLevel has already clamped it to the
    // array.
    LevelDesc levelDesc = GameData.getLevels()[levelNum];

    int levelEnemies = _levelPlayer.getEnemiesLeft();
    int allEnemies = GameWorld.globals.g_enemyMaxCount;

    // The level is shown 1-based, so stored level 0 prints as "#1".
    GuiUtils.drawText(c, 10f, 100f, Globals.render.debugText, //
        "level: #", levelNum + 1, " - ", levelDesc.name, " (" + "x", levelDesc.powerMult, ")", "\n", //
        "time: ", String.format("%.2f", levelTime), "\n", //
        "E visible/max: ", enemiesOnScreen, "/", visibleLimit, "\n", //
        "E not_spawned/total: ", levelEnemies, "/", allEnemies, "\n", //
        "gameObjects: ", gameObjects, "\n",//
        "hp: ", baseHp, "/", baseMaxHp, "\n");//
  }

  private void _startNewLevel(int w, int h) {
    Log.i("GameView", "Creating game objects...");

    try {
      _gameWorld = new GameWorld();
      _gameWorld.dimesionsChanged();
      Log.i("GameView", "EVENT_WORLD_CREATED");
      Globals.events.dispatchEvent(this, Globals.EVENT_WORLD_CREATED);

      _gameWorld.createBase("base1");

      TurretShield shield = new TurretShield((TurretShieldData)GameData.getData("turret_shield", GameData.T_BASE));
      _gameWorld.addObject(shield);

      // Both turrets share the single shield and start hidden; setCurTurret(0) then shows the
      // minigun.
      _tMinigun =
          new PlayerTurret((PlayerTurretData)GameData.getData("turret1", GameData.T_PLAYER_TURRET), shield);
      _tMinigun.setVisible(false);
      _gameWorld.addObject(_tMinigun);

      _tCanon =
          new PlayerTurret((PlayerTurretData)GameData.getData("turret2", GameData.T_PLAYER_TURRET), shield);
      _tCanon.setVisible(false);
      _gameWorld.addObject(_tCanon);
      setCurTurret(0); // minigun

      _gameWorld.dimesionsChanged();
      _levelPlayer = new LevelPlayer(_gameHUD, _gameWorld);

      {
        Profile profile = Globals.profiles.getCurrent();
        LevelDesc[] ld = GameData.getLevels();
        // Clamps a stored level past the end, e.g. with 12 levels a stored 15 becomes 11, and
        // saves that back to the profile.
        profile.setCurrentLevel(Math.min(profile.getCurrentLevel(), ld.length - 1));

        _levelPlayer.create(ld[profile.getCurrentLevel()]);

        GameWorld.globals.g_enemyMaxCount = _levelPlayer.getEnemiesMax();
        // Maximum damage the base may take while keeping the reward's minimum percentage; for
        // example, minBasePercent 40 and max HP 500 give 0.01 * 60 * 500 = 300.
        GameWorld.globals.g_baseMaxDamage =
            (int)((1f / 100f) * (100 - _levelPlayer.getReward().minBasePercent) * _gameWorld.getBase().getMaxHp());
      }

      _gameWorld.createFxLayer(_levelPlayer.getBackground());
      _gameWorld.placeMines();
    } catch (Exception e) {
      e.printStackTrace();
      initError = e.getClass().getSimpleName() + ": msg=" + e.getMessage() + "\n" + e.getStackTrace()[0].toString();
    }

    // Dispatched even when initialisation failed.
    Log.i("GameView", "EVENT_WORLD_INITIALIZED");
    Globals.events.dispatchEvent(this, Globals.EVENT_WORLD_INITIALIZED);
  }

  /**
   * Does nothing while paused. Otherwise the step order is level script, HUD, UI, turret fire and
   * then world physics, all under the holder lock so input handlers cannot interleave.
   */
  private void _update(float dt) {
    if (_gamePaused) {
      return;
    }

    synchronized (_surfaceHolder) {
      if (_levelPlayer != null) {
        _levelPlayer.update(dt);
      }
      _gameHUD.updateHUD(dt, _curTurret, _gameWorld, _levelPlayer);

      _ui.update(dt);

      // Holding a finger inside the shoot zone calls tryShoot on every frame.
      if (_isMouseDown && _isInShootZone) {
        _curTurret.tryShoot();
      }

      if (_gameWorld != null) {
        _gameWorld.update(dt);
      }
    }
  }

  public void bindWindow(SurfaceHolder surfHolder, IGameHUD hud) {
    _gameHUD = hud;
    _surfaceHolder = surfHolder;
    surfHolder.addCallback(this);
  }

  public LevelPlayer getLevelPlayer() {
    return _levelPlayer;
  }

  public void instantLose() {
    if (_gameWorld == null) {
      return;
    }

    synchronized (_surfaceHolder) {
      PlayerBase base = _gameWorld.getBase();
      // A hit of 100 times max HP ensures the base is destroyed in one hit.
      base.applyDamage(base.getMaxHp() * 100);
    }
  }

  public void instantWin() {
    if (_levelPlayer == null) {
      return;
    }

    synchronized (_surfaceHolder) {
      // First removes enemies the level has not yet spawned, then kills every enemy already in the
      // static and dynamic object sets.
      _levelPlayer.instantKillAll();

      // enemy objects
      _gameWorld.iterateByObjects(GameWorld.UPDATE_STATIC | GameWorld.UPDATE_DYNAMIC, new GameWorld.IObjectVisitor() {
        @Override
        public boolean process(GameObject gameObj) {
          if (gameObj != null && gameObj instanceof Enemy) {
            Enemy enemy = (Enemy)gameObj;
            enemy.doDamage(-1, false);
          }
          // Returning true keeps the iteration going over all objects.
          return true;
        }
      });
    }
  }

  public boolean isGamePaused() {
    return _gamePaused;
  }

  /**
   * Any pointer left from an earlier drag is removed first. A non-area ability is applied at once
   * and its result returned. An area ability only creates a pointer and returns false; it is
   * applied later by onEndAblility.
   */
  public boolean onBeginAblility(int x, int y, AbilityData data) {
    synchronized (_surfaceHolder) {
      _isInShootZone = false;

      if (_target != null) {
        _gameWorld.killObject(_target);
        _target = null;
      }

      if (!(data instanceof AreaAbilityData)) {
        return _applyAbility(data);
      }

      _target = new TargetPointer((AreaAbilityData)data);
      _gameWorld.addObject(_target);
    }

    if (_target != null) {
      _target.setX(x, true);
      _target.setY(y, true);
    }
    return false;
  }

  /**
   * Applies the area ability at the pointer's position unless cancelled, and always removes the
   * pointer. It returns false when no drag is active.
   */
  public boolean onEndAblility(int x, int y, AbilityData data, boolean cancelled) {
    synchronized (_surfaceHolder) {
      if (_target != null) {
        boolean success = false;

        if (!cancelled) {
          success = _target.applyAtPos();
        }

        _gameWorld.killObject(_target);
        _target = null;

        return success;
      } else {
        return false;
      }
    }
  }

  public void onMoveAblility(int x, int y, AbilityData data) {
    if (_target != null) {
      _target.setX(x, true);
      _target.setY(y, true);
    }
  }

  /**
   * A null event is treated as a cancel. Only the exact ACTION_DOWN, ACTION_UP and ACTION_CANCEL
   * values change the pressed flag; moves leave it as it is. The method always reports the event
   * as consumed.
   */
  public boolean onTouchEvent(MotionEvent ev) {
    int action = ev != null ? ev.getAction() : MotionEvent.ACTION_CANCEL;
    if (action == MotionEvent.ACTION_DOWN) {
      _isMouseDown = true;
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      _isMouseDown = false;
    }

    if (ev != null) {
      synchronized (_surfaceHolder) {
        _isInShootZone = _curTurret.updatePosition(ev);
        // Mirrors the turret position, truncated to int, into the shared globals for other world
        // code.
        GameWorld.globals.g_turretPos.x = (int)_curTurret.getPosition().x;
        GameWorld.globals.g_turretPos.y = (int)_curTurret.getPosition().y;
      }
    }

    return true;
  }

  public void pauseGame(boolean pause) {
    _gamePaused = pause;
  }

  @Override
  public void run() {
    Canvas canvas = null;
    long curTime;
    float frameTime;

    while (!_needStop) {
      curTime = SystemClock.uptimeMillis();
      // Elapsed seconds scaled by game speed, e.g. 16 ms with gameSpeedK 1 gives 0.016. _prevTime
      // also advances while waiting, so the first real frame does not get a huge step.
      frameTime = (curTime - _prevTime) * 0.001f * Globals.gameSpeedK;
      _prevTime = curTime;

      if (!_surfaceReady || initError != null || Globals.lastLocError != null) {
        try {
          sleep(20);
        } catch (InterruptedException e) {
          _needStop = true;
        }
        continue;
      }

      // Update exceptions are only logged, so one bad frame does not end the thread.
      try {
        _update(frameTime);
      } catch (Exception e) {
        Log.e("error", "Unexpected exception (Update)", e);
      }
      if (_needStop) {
        break;
      }

      // Drawing is skipped until surfaceChanged has built the world.
      if (_gameWorld == null) {
        continue;
      }

      canvas = null;
      try {
        // If drawing throws, the finally block still posts the locked canvas so the surface is not
        // left locked.
        canvas = _surfaceHolder.lockCanvas();

        synchronized (_surfaceHolder) {
          _gameWorld.draw(canvas);
          _ui.draw(canvas);

          _debugDraw(canvas);
        }

        // The short sleep yields the CPU; an interrupt here stops the loop.
        sleep(1);
      } catch (InterruptedException e) {
        _needStop = true;
      } catch (Exception e) {
        Log.e("error", "Unexpected exception (Render)", e);
      } finally {
        if (canvas != null) {
          _surfaceHolder.unlockCanvasAndPost(canvas);
        }
      }
    }
  }

  /**
   * Index 0 selects the minigun and any other value the cannon. The new turret takes over the old
   * one's position and becomes the only visible turret; selecting the current turret does nothing.
   */
  public void setCurTurret(int index) {
    PlayerTurret t = (index == 0) ? _tMinigun : _tCanon;

    synchronized (_surfaceHolder) {
      if (_curTurret != t) {
        PointF pos = null;

        if (_curTurret != null) {
          _curTurret.setVisible(false);
          pos = _curTurret.getPosition();
        }

        _curTurret = t;

        if (_curTurret != null) {
          _curTurret.setVisible(true);
          if (pos != null) {
            _curTurret.setPosition(pos, true);
          }
          GameWorld.globals.g_turretPos.x = (int)_curTurret.getPosition().x;
          GameWorld.globals.g_turretPos.y = (int)_curTurret.getPosition().y;
        }
      }
    }
  }

  /**
   * Waits up to two seconds for the loop to exit, then releases the world and restores the bitmap
   * snapshot.
   */
  public void stopThread() {
    Log.i("GameView", "stopThread");

    _needStop = true;
    try {
      this.join(2000);
    } catch (InterruptedException e) {
      this.interrupt();
    }

    if (_gameWorld != null) {
      _gameWorld.release();
      _gameWorld = null;
    }
    Globals.bitmaps.restoreSnapshot();
  }

  /**
   * The world is built only on the first call; later surface changes just reset the pressed flag.
   */
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    Log.i("GameView", "surfaceChanged");

    if (_gameWorld == null) {
      synchronized (_surfaceHolder) {
        _startNewLevel(width, height);
        _gameHUD.updateHUD(0f, _curTurret, _gameWorld, _levelPlayer);
      }
    }

    // Clearing the flag stops continuous firing from a touch that was interrupted by the surface
    // change.
    _isMouseDown = false;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Log.i("GameView", "surfaceCreated");
    _surfaceReady = true;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.i("GameView", "surfaceDestroyed");
    _surfaceReady = false;
  }
}
