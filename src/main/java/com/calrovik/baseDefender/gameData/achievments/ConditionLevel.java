/*
 * One achievement level: a count, gold and silver rewards, bonuses for silver, energy, damage and
 * base HP, a weapon type name and a localized description.
 */
package com.calrovik.baseDefender.gameData.achievments;

import com.calrovik.baseDefender.utils.Localized;

public class ConditionLevel {
	
	public int count;
	public int rewardGold;
	public int rewardSilver;
	
	public int addSilver;
	public int addEnergy;
	
	public int addDamage;
	
	public int addBaseHp;
	
	// TODO: automatically reference the weapon data
	public String weaponType;
	
	@Localized
	public String locDesc;
	

}
