/*
 * Difficulty record holding three float factors, a tutorial flag and a localized starting message
 * with an image.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.utils.Localized;

public class DifficultyData extends NamedData {
  public float       spawnK;
  public float       hpK;
  public float       armorK;
  
  public boolean     showTutorial;
  
  public @Localized    String locName;
  public @Localized    String startingMessage;
  public DrawableId    startingImage;
};
