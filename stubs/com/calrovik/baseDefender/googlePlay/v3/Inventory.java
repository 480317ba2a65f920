// STAND-IN for Google Play in-app billing (Inventory of the Play billing sample): no store, so it holds nothing.
package com.calrovik.baseDefender.googlePlay.v3;

public class Inventory {
	public Object getSkuDetails(String sku) {
		return null;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
