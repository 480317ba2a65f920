/*
 * Holds five integer bonuses and writes each one as a tagged text line through save.
 */
package com.calrovik.baseDefender.gameData.upgrades;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ExtraUpgrade {
  public int addDamage_turret1;
  public int addDamage_turret2;
  public int extraSilver;
  public int extraBaseHp;
  public int extraEnergy;

  /**
   * Writes the fields in a fixed order and leaves flushing and closing to the caller; extraSilver
   * 5 becomes <i_extraSilver>5</i_extraSilver> on its own line.
   */
  public void save(OutputStreamWriter stream) throws IOException {
    stream.write("<i_addDamage_turret1>" + addDamage_turret1 + "</i_addDamage_turret1>\n");
    stream.write("<i_addDamage_turret2>" + addDamage_turret2 + "</i_addDamage_turret2>\n");
    stream.write("<i_extraSilver>" + extraSilver + "</i_extraSilver>\n");
    stream.write("<i_extraBaseHp>" + extraBaseHp + "</i_extraBaseHp>\n");
    stream.write("<i_extraEnergy>" + extraEnergy + "</i_extraEnergy>\n");
  }
}
