/*
 * Base lifecycle for one timed level step. update counts the start timer down, then waits until
 * canStart allows it. After that it calls onStart once, then doWork each frame until it returns
 * true, and then onStop once. update returns true whenever the command is finished. Subclasses
 * supply the hooks plus the enemy counts used for level totals.
 */
package com.calrovik.baseDefender.level;

public abstract class WaveCommand {

	private float _startTimer;
	private boolean _isStarted = false;
	private boolean _isFinished = false;
	
	//----------
	
	public WaveCommand(float startTimer) {
		_startTimer = startTimer;
	}
	
	//----------
	
	protected abstract boolean canStart(CommandCtx cmdCtx);
	protected abstract boolean doWork(float deltaTime, CommandCtx cmdCtx);
	protected abstract int getEnemyLeftCount();
	protected abstract int getEnemySpawnCount();
	protected abstract void onInstantFinish(CommandCtx cmdCtx);
	protected abstract void onStart(CommandCtx cmdCtx);
	protected abstract void onStop(CommandCtx cmdCtx);
	
	//----------
	
	public float getStartTimer() {
		return _startTimer;
	}
	
	public boolean inProgress() {
		return _isStarted && !_isFinished;
	}
	
	/**
	 * This path skips onStop; subclasses clean up in onInstantFinish instead.
	 */
	public void instantFinish(CommandCtx cmdCtx) {
		onInstantFinish(cmdCtx);
		_startTimer = 0f;
		_isFinished = true;
	}
	
	public boolean isFinished() {
		return _isFinished;
	}
	
	public void setStartTimer(float startTimer) {
		_startTimer = startTimer;
	}
	
	//----------
	
	public boolean update(float deltaTime, CommandCtx cmdCtx) {
		if (_isFinished)
			return true;
			
		if (!_isStarted) {
			// Once the timer reaches zero it is not lowered any further, and canStart is checked
			// again on each frame until it passes.
			if (_startTimer > 0f)
				_startTimer -= deltaTime;
			
			if (_startTimer > 0f)
				return false;
			if (!canStart(cmdCtx))
				return false;
			
			_isStarted = true;
			onStart(cmdCtx);
		}
		
		// doWork already runs on the same frame as onStart, so a command can start and finish in
		// one update.
		_isFinished = doWork(deltaTime, cmdCtx);
		if (_isFinished) {
			onStop(cmdCtx);
			return true;
		}
		
		return false;
	}
}
