/*
 * Runs one level: create reads the level's XML into LevelData, and _init turns each wave entry
 * into a WaveCommand that shares a single CommandCtx. After that, update drives the level every
 * frame. The first call only starts the clock. Later calls advance every command, and if no
 * enemies are alive and no message is shown for NO_ENEMY_MAX_TIME seconds, they pull the next
 * pending start timer forward. The level completes once every command is finished and the world's
 * enemy count is zero. At that point it stops for good, flags the win and dispatches
 * EVENT_LEVEL_COMPLETED.
 */
package com.calrovik.baseDefender.level;

import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.DifficultyData;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.IWaveData;
import com.calrovik.baseDefender.gameData.LevelData;
import com.calrovik.baseDefender.gameData.LevelDesc;
import com.calrovik.baseDefender.gameData.LevelRewardData;
import com.calrovik.baseDefender.gameData.MessageData;
import com.calrovik.baseDefender.gameData.TutorialData;
import com.calrovik.baseDefender.gameData.WaveData;
import com.calrovik.baseDefender.gameData.serialization.Serializer_DataRef;
import com.calrovik.baseDefender.gameData.serialization.Serializer_DrawableId;
import com.calrovik.baseDefender.gameData.serialization.Serializer_SoundId;
import com.calrovik.baseDefender.serialization.ObjectReader;
import com.calrovik.baseDefender.windows.IGameHUD;
import com.calrovik.baseDefender.world.GameWorld;

public class LevelPlayer {

	private static String TAG = "LevelPlayer";
	/**
	 * Seconds of idle play (no enemies alive and no message shown) before _shiftLevelTime jumps
	 * ahead to the next wave.
	 */
	private static final float NO_ENEMY_MAX_TIME = 2.0f;

	//----------
	
	private boolean _inProgress = false;
	private boolean _isStopped = false;
	/**
	 * Set as soon as any wave's update reports it is finished, and cleared only by play, so idle
	 * skipping stays disabled until the first wave ends.
	 */
	private boolean _canSkipTime = false;
	private float _noEnemyTime;
	
	private float _levelTime;
	
	private DrawableId _background;
	/**
	 * Holds one slot per source entry, in source order. A slot is null for an unrecognised entry
	 * or for a tutorial when tutorials are off, which is why every loop skips nulls.
	 */
	private WaveCommand[] _waves;
	
	private LevelRewardData _reward;
	
	private CommandCtx _commandCtx;
	
	//----------
	
	public LevelPlayer(IGameHUD hud, GameWorld gameWorld) {
		_commandCtx = new CommandCtx(hud, gameWorld);
	}
	
	//----------

	private void _init(LevelDesc level, LevelData src) throws Exception {
		DifficultyData difficulty = Globals.profiles.getCurrent().getDifficulty();
		
		// Clamped so the product never drops below 0.01; for example, powerMult 1.0 with spawnK 0
		// gives 0.01.
		_commandCtx.powerMult = Math.max(0.01f, level.powerMult * difficulty.spawnK);
		_commandCtx.maxVisibleEnemies = src.maxVisible;
		Log.i(TAG, "*** Level '"+level.name+"' powerMult="+_commandCtx.powerMult);
		
		_reward = src.reward;

		_waves = new WaveCommand[src.waves.length];
		for (int idxSrc = 0; idxSrc < src.waves.length; idxSrc++) {
			//-----
			IWaveData iwd = src.waves[idxSrc];
			if (iwd instanceof WaveData) {
				_waves[idxSrc] = new CmdEnemyWave((WaveData)iwd, _commandCtx);
				continue;
			}
			
			if (iwd instanceof MessageData) {
				_waves[idxSrc] = new CmdShowMessage((MessageData)iwd, _commandCtx);
				continue;
			}
			
			// Tutorial entries are built only when the current difficulty enables tutorials,
			// otherwise their slot stays null and they never run.
			if (iwd instanceof TutorialData && difficulty.showTutorial) {
				_waves[idxSrc] = new CmdShowTutorial((TutorialData)iwd, _commandCtx);
				continue;
			}
		}
		
		// Leaving this false makes the first update call play instead of advancing time.
		_inProgress = false;
	}
	
	//----------
	
	private boolean _isFinised() {
		boolean ok = true;
		for (WaveCommand wc : _waves) {
			if (wc != null && !wc.isFinished()) {
				ok = false;
				break;
			}
		}
		
		// Finished waves are not enough; enemies they spawned must also all be gone.
		ok = ok && (GameWorld.globals.g_enemyCount <= 0); 
		return ok;
	}
	
	private void _shiftLevelTime() {
		// 1000 seconds serves as a cap: if no pending timer is below it, nothing is shifted.
		float dt = 1000f;
		for (WaveCommand wc : _waves) {
			if (wc == null || wc.isFinished())
				continue;
			
			// A running wave, or one whose timer has already run out but is still waiting on
			// canStart, cancels the skip.
			if (wc.inProgress())
				return;
			
			float st = wc.getStartTimer();
			if (st <= 0f)
				return;
			
			dt = Math.min(st, dt);
		}
		if (dt >= 1000f)
			return;
		
		// For example, pending timers of 5 and 12 give dt = 5, so the level time gains 5 and the
		// timers become 0 and 7; the first wave then starts on its next update.
		float levelTime = _levelTime;
		_levelTime += dt;
		_noEnemyTime = 0f;
		for (WaveCommand wc : _waves) {
			if (wc == null || wc.isFinished())
				continue;
			
			if (wc.inProgress())
				return;
			
			wc.setStartTimer(wc.getStartTimer() - dt);
		}
		Log.i(TAG, "No events - level shifted by "+dt+" seconds: "+levelTime+"->"+_levelTime);
	}
	
	//----------
	
	public static LevelData loadLevel(LevelDesc level) throws Exception {
		Log.i(TAG, "*** Loading level '"+level.name+"' powerMult="+level.powerMult);
		ObjectReader reader = new ObjectReader(false);
		reader.register(new Serializer_DataRef());
		reader.register(new Serializer_DrawableId());
		reader.register(new Serializer_SoundId());
		return (LevelData) Globals.readXMLFile(level.name, reader);
	}	
	
	/**
	 * Must run before update, which iterates _waves without a null check.
	 */
	public void create(LevelDesc level) throws Exception {
		LevelData levelData = loadLevel(level);
		_init(level, levelData);
		_background = levelData.background;
	}
	
	//----------

	public DrawableId getBackground() {
		return _background;
	}
	
	public int getEnemiesLeft() {
		int enemiesLeft = 0;
		// The null check lets this be called before create has built any waves.
		if (_waves != null)
			for (WaveCommand ew : _waves) {
				if (ew != null)
					enemiesLeft += ew.getEnemyLeftCount();
			}
		return enemiesLeft;
	}
	
	public int getEnemiesMax() {
		int enemiesMax = 0;
		for (WaveCommand ew : _waves) {
			if (ew != null)
				enemiesMax += ew.getEnemySpawnCount();
		}
		return enemiesMax;
	}
	
	public float getLevelTime() {
		return _levelTime;
	}
	
	public int getMaxVisibleLimit() {
		return _commandCtx != null ? _commandCtx.maxVisibleEnemies : 0;
	}

	public LevelRewardData getReward() {
		return _reward;
	}

	//----------
	
	public void instantKillAll() {
		// Each command runs its onInstantFinish and is marked finished. The level then completes
		// on the next update in which the enemy count is zero.
		for (WaveCommand wc : _waves) {
			if (wc != null)
				wc.instantFinish(_commandCtx);
		}
	}
	
	public boolean isStarted() {
		return _inProgress;
	}
	
	public void play() {
		Log.i(TAG, "Starting level");
		
		_inProgress = true;
		_levelTime = 0f;
		_noEnemyTime = 0f;
		_canSkipTime = false;
	}
	
	public void update(float deltaTime) {
		if (_isStopped)
			return;
		
		// The first update only starts the level; wave timers begin counting from the following
		// call.
		if (!_inProgress) {
			play();
		} else {
			_levelTime += deltaTime;
			
			for (WaveCommand wc : _waves) {
				// update also returns true for waves that finished earlier, so once set the flag
				// is not cleared here.
				if (wc != null && wc.update(deltaTime, _commandCtx))
					_canSkipTime = true;
			}

			if (_canSkipTime) {
				// time is only skipped while no enemies are alive and no message is shown
				boolean shiftTime = (GameWorld.globals.g_enemyCount <= 0) && !_commandCtx.hud.isMessageVisible();
				// Any living enemy or visible message resets the idle counter, so the two seconds
				// must pass without a break.
				if (!shiftTime)
					_noEnemyTime = 0f;
				else {
					_noEnemyTime += deltaTime;
					if (_noEnemyTime >= NO_ENEMY_MAX_TIME)
						_shiftLevelTime();
				}
			}
			
			if (_isFinised()) {
				Log.i(TAG, "EVENT_LEVEL_COMPLETED");
				
				// From now on update returns at once, and nothing here clears the flag.
				_isStopped = true;
				GameWorld.globals.g_playerWin = true;
				Globals.events.dispatchEvent(this, Globals.EVENT_LEVEL_COMPLETED);
				
				return;
			}
		}
	}	
}
