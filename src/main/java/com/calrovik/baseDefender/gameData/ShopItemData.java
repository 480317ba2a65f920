/*
 * Plain record for a shop item: name, gold and silver values, cost, a store item id and localized
 * texts.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.utils.Localized;

public class ShopItemData {
	
	public String name;
	public int gold;
	public int silver;
	public float cost;
	
	// Samsung item id
	public String samsungId;

	@Localized
	public String locName;
	@Localized
	public String locDesc;
	

}
