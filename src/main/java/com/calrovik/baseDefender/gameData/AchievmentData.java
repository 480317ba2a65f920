/*
 * Achievement record read from the achievments file, holding a localized name, an image URL, an
 * icon and an ACondition.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.gameData.achievments.ACondition;
import com.calrovik.baseDefender.utils.Localized;

public class AchievmentData extends NamedData {
  public @Localized String  locName;
  
  public String             imageUrl;
  
  public DrawableId         icon;
  
  public ACondition         condition;
}
