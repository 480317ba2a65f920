/*
 * Enemy record holding movement, armor, visuals, weapons and spawn values, plus string constants
 * for its trace, resistance and layer fields.
 */
package com.calrovik.baseDefender.gameData;

import android.graphics.Point;

public final class EnemyData extends NamedData {
  public static final String RESIST_NONE  = "None";
  public static final String RESIST_EMP   = "EMP";
  
  /**
   * Shares the text "None" with RESIST_NONE, so the two constants are equal strings.
   */
  public static final String TRACE_NONE   = RESIST_NONE;
  public static final String TRACE_TANK   = "Tank";
  public static final String TRACE_JEEP   = "Jeep";
  
  public static final String LAYER_LAND   = "Land";
  public static final String LAYER_AIR    = "Air";
  
  public Point      frames;
  
  public int        hp;
  public int        speed;
  public int        turnSpeed;
  public int        acceleration;
  
  public int        armor;
  
  public DrawableId view;
  public DrawableId shadow;
  public Point      shadowOffset;
  
  public WeaponData[] weapons;
  
  public DataRef    explosion;
  
  public boolean    forcePlayAnim;
  
  public String     traceType;
  public String     resistance;
  public String     layer;
  
  public int        spawnPower;
  
  public String     aiController;
}
