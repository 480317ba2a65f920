/*
 * Animated bullet record holding its frame layout, view and frame rate.
 */
package com.calrovik.baseDefender.gameData;

import android.graphics.Point;

public final class BulletData extends NamedData {
  public Point      frames;
  public DrawableId view;
  public int        fps;
}
