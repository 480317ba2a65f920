/*
 * Wave command that, on start, asks the HUD to show a text with its delay; doWork finishes on its
 * first call, and it spawns no enemies, reporting zero spawned and zero left.
 */
package com.calrovik.baseDefender.level;

import android.util.Log;

import com.calrovik.baseDefender.gameData.MessageData;

public class CmdShowMessage extends WaveCommand {
  private String _message;
  private float _delay;

  @Override
  protected boolean canStart(CommandCtx ctx) {
    return true;
  }

  @Override
  protected void onStart(CommandCtx ctx) {
    Log.i("ShowMessage", "onStart");
    ctx.hud.showMessage(_message, _delay);
  }

  @Override
  protected void onStop(CommandCtx ctx) {
    Log.i("EnemyWave", "onStop");
  }

  @Override
  protected boolean doWork(float dt, CommandCtx ctx) {
    return true;
  }

  @Override
  protected void onInstantFinish(CommandCtx ctx) {
  }

  @Override
  protected int getEnemySpawnCount() {
    return 0;
  }

  @Override
  protected int getEnemyLeftCount() {
    return 0;
  }

  /**
   * Keeps only the text and the delay; the trigger time goes to the base command.
   */
  public CmdShowMessage(MessageData message, CommandCtx ctx) throws Exception {
    super(message.time);
    _delay = message.delay;
    _message = message.message;
  }
}
