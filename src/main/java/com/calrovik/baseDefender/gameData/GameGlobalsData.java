/*
 * Global settings read from the globals file, with store-dependent URLs and a lookup of in-game
 * shop items.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.Globals;

public final class GameGlobalsData {
	public int              startupSilver;
	public int              startupGold;

	public int[]            everyDay;

	public String                googleImageUrl;
	public String                googleGameUrl;

	public String                amazonImageUrl;
	public String                amazonGameUrl;

	public String                samsungGroupId;
	public String                samsungImageUrl;
	public String                samsungGameUrl;

	public ShopItemData[]   ingameShop;
	public ShopItemData[]   getJarShop;

	/**
	 * Only the GooglePlay store type has a URL here; every other store gets an empty string.
	 */
	public String getGameUrl() {
		switch(Globals.storeType) {
		case GooglePlay:
			return googleGameUrl;
		default:
			return "";
		}
	}

	/**
	 * Linear search of ingameShop by samsungId that returns the item name, or an empty string when
	 * nothing matches; each entry's samsungId must be non-null.
	 */
	public String getIdForSamsung(String name) {
		for(ShopItemData sid : ingameShop) {
			if(sid.samsungId.equals(name)) {
				return sid.name;
			}
		}
		return "";
	}

	public String getImageUrl() {
		switch(Globals.storeType) {
		case GooglePlay:
			return googleImageUrl;
		default:
			return "";
		}
	}
}
