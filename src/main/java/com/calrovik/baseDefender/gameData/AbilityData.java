/*
 * Ability record whose applier field names a class in the world package, and that class is created
 * by reflection.
 */
package com.calrovik.baseDefender.gameData;

import android.util.Log;

import java.lang.reflect.Constructor;

public class AbilityData extends NamedData {
  public String     applier;

  public DrawableId icon;
  public int        energy;
  public float      cooldown;
  
  public SoundId    useSound;
  
  /**
   * Builds the class name by prefixing the world package, so X becomes
   * com.calrovik.baseDefender.world.X, and calls its public no-argument constructor. Returns null
   * for a null or empty applier or on any failure, and failures are logged with the ability name.
   */
  public Object createApplier() {
    Object applierObj = null;
    
    if(applier != null && applier.length() > 0) {
      String className = "com.calrovik.baseDefender.world." + applier;
      
      Class<?> classDataRef;
      try {
        classDataRef = Class.forName(className);
        Constructor<?> ctor = classDataRef.getConstructor();
        applierObj = ctor.newInstance();
      }
      catch (Exception e) {
        Log.e("AbilityData","Cannot create applier class '" + className + "' (" + name + ")",e);
      }
    }
    return applierObj;
  }
}
