// STAND-IN for Google Play in-app billing (IabHelper of the Play billing sample): there is no store here,
// so setup and every purchase answer a failing IabResult with no Purchase (the player has not paid).
// Only a test's own call to setStoreConfirmsPurchases(true) makes it answer a paid purchase.
package com.calrovik.baseDefender.googlePlay.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
	private static boolean _storeConfirms = false;

	public String mSignatureBase64;
	private boolean _disposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public IabHelper(Context context, String base64PublicKey) {
		mSignatureBase64 = base64PublicKey;
	}

	/** For tests only: makes the store confirm (or refuse again) the purchases that follow. */
	public static void setStoreConfirmsPurchases(boolean confirms) {
		_storeConfirms = confirms;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(_storeConfirms ? new IabResult(0, "Setup successful.") : new IabResult(3, "Billing service unavailable."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		Log.i("IabHelper", "launchPurchaseFlow(" + sku + ")");
		if (_disposed || !_storeConfirms)
			listener.onIabPurchaseFinished(new IabResult(3, "Billing service unavailable."), null);
		else
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, _storeConfirms ? new IabResult(0, "Successful consume of sku " + purchase.getSku()) : new IabResult(8, "Item not owned."));
	}

	public boolean isAsyncInProgress() {
		return false;
	}

	public void dispose() {
		_disposed = true;
	}
}
