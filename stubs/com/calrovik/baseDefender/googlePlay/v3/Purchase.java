// STAND-IN for Google Play in-app billing (Purchase of the Play billing sample).
package com.calrovik.baseDefender.googlePlay.v3;

public class Purchase {
	private final String _sku;

	/**
	 * Takes only the SKU; the sample parses it from purchase JSON.
	 */
	public Purchase(String sku) {
		_sku = sku;
	}

	public String getSku() {
		return _sku;
	}

	@Override
	public String toString() {
		return "Purchase(" + _sku + ")";
	}
}
