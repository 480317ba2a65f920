/*
 * Wave command that passes a tutorial text and image to the HUD when it starts, then finishes on
 * its first doWork call without touching enemies, so both enemy counts are zero.
 */
package com.calrovik.baseDefender.level;

import android.util.Log;

import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.TutorialData;

/**
 * Show tutorial immediatly.
 */
public class CmdShowTutorial extends WaveCommand {
  private String _message;
  private DrawableId _image;

  @Override
  protected boolean canStart(CommandCtx ctx) {
    return true;
  }

  @Override
  protected void onStart(CommandCtx ctx) {
    Log.i("ShowTutorial", "onStart");
    ctx.hud.showTutorial(_message, _image);
  }

  @Override
  protected void onStop(CommandCtx ctx) {
    Log.i("ShowTutorial", "onStop");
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
   * Copies the image and text from the tutorial data and hands its time to the base command.
   */
  public CmdShowTutorial(TutorialData tutorial, CommandCtx ctx) throws Exception {
    super(tutorial.time);
    _image = tutorial.image;
    _message = tutorial.message;
  }
}
