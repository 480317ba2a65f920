/*
 * Building record holding pivot, position, live and dead views and an explosion reference.
 */
package com.calrovik.baseDefender.gameData;

import android.graphics.Point;

public class BuildingData extends NamedData {
  public Point      pivotPoint;
  public Point      pos;
  public DrawableId view;
  public DrawableId viewDead;

  public DataRef    explosion;
}
