/*
 * Shows the in-game shop for the current profile and sells gold or silver packs through Google
 * Play in-app billing. onCreate builds the billing helper and its three listeners. onShow loads
 * the layout and fills eight item buttons from the global shop table, storing each item's
 * ShopItemData in the button's tag. A buy click launches the purchase flow. The purchase listener
 * then consumes any SKU that matches a shop entry, and the consume listener credits the profile
 * through _doBuy and refreshes the money labels. onActivityResult passes the purchase result to
 * the helper, and onDestroy disposes the helper.
 */
package com.calrovik.baseDefender.windows;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovik.baseDefender.Fonts;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.UsageReport;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.GameGlobalsData;
import com.calrovik.baseDefender.gameData.ShopItemData;
import com.calrovik.baseDefender.googlePlay.v3.IabHelper;
import com.calrovik.baseDefender.googlePlay.v3.IabResult;
import com.calrovik.baseDefender.googlePlay.v3.Inventory;
import com.calrovik.baseDefender.googlePlay.v3.Purchase;
import com.calrovik.baseDefender.ui.Window;

public class Window_Shop extends Window {
	ImageButton _btGetJar;
	ImageButton _btGooglePlay;
	boolean _billingChecked = false;
	boolean _googlePlayMode = true;
	public IabHelper iabHelper;

	public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	public IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	
	private String TAG = "Window_Shop";

	/**
	 * Credits gold when the pack has any gold and silver otherwise, so a pack never grants both.
	 * The profile is saved and ads are switched off. If there is no current profile, nothing is
	 * reported or credited.
	 */
	private void _doBuy(float cost, int gold, int silver, Globals.StoreType storeType) {
		Profile p = Globals.profiles.getCurrent();
		if (p != null) {
			UsageReport.reportPayment(cost);
			if (gold > 0)
				p.changeGold(gold);
			else
				p.changeSilver(silver);
			p.save();
			Globals.settings.setAdvDisabled(true);
		}
	}

	/**
	 * Binds one item button. The ShopItemData is stored in the view's tag so btBuy_Click can read
	 * it back.
	 */
	private void _setupItem(int ofs, ShopItemData data) {
		View v = _parent.findViewById(ofs);
		setOnClick(v, "btBuy_Click");
		v.setTag(data);

		ImageView img = (ImageView) v.findViewById(R.id.imgItem);
		TextView txtCost = (TextView) v.findViewById(R.id.txtCost);
		TextView txtDesc = (TextView) v.findViewById(R.id.txtDesc);
		ImageView getJarImg = (ImageView) v.findViewById(R.id.imgGetJar);

		if (data.gold > 0) {
			img.setImageResource(R.drawable.icon_ui_gold_big);
			txtDesc.setText(Globals.resources
					.getString(R.string.m_shop_buy) + " " + data.gold);
		} else {
			img.setImageResource(R.drawable.icon_ui_silver_big);
			txtDesc.setText(Globals.resources
					.getString(R.string.m_shop_buy) + " " + data.silver);
		}

		String cost;
		if (_googlePlayMode) {
			// In Google Play mode the cost has two decimals between the prefix and the currency
			// sign, so 0.99 shows as prefix 0.99 sign. The other mode truncates to a whole number,
			// so 2.7 shows as 2, and shows an icon instead of a sign.
			cost = Globals.resources.getString(R.string.m_shop_moneyPrefix) + " " + String.format("%.2f", data.cost);
			cost = cost + " " + Globals.resources.getString(R.string.m_shop_moneySign);
			getJarImg.setImageDrawable(null);
		} else {
			int intCost = 0;
			try {
				intCost = (int) data.cost;
			} catch (Exception e) {
				e.printStackTrace();
			}
			cost = Globals.resources
					.getString(R.string.m_shop_moneyPrefix) + " " + intCost;
			getJarImg.setImageResource(R.drawable.icon_ui_getjar_gold);
		}

		txtCost.setText(cost);
		// Refreshes the money labels after each item. This needs a current profile, because
		// _updateMoney reads it without a null check.
		_updateMoney();
	}

	private void _updateMoney() {
		Log.d(TAG, "_updateMoney");
		Profile p = Globals.profiles.getCurrent();
		setText(R.id.txtGold, Integer.toString(p.getGold()));
		setText(R.id.txtSilver, Integer.toString(p.getSilver()));
		Log.d(TAG, "_updateMoney Gold " + Integer.toString(p.getGold()));
		Log.d(TAG, "_updateMoney Silver " + Integer.toString(p.getSilver()));		
	}
	
	private void iabDispose() {
		if (iabHelper != null)
			iabHelper.dispose();
		iabHelper = null;
	}
	
	/**
	 * Setup runs asynchronously. A failed setup is only logged, and the helper is kept either way.
	 */
	private void iabHelperInit() {
		String base64Key = "YOUR_BASE64_PUBLIC_KEY";
		
		iabHelper = new IabHelper(getParent(), base64Key);

		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess())
				// Oh noes, there was a problem.
				Log.d(TAG, "Problem setting up In-app Billing: " + result);
			}
		});

		// Credit is granted here, after a successful consume rather than at purchase. The SKU is
		// matched by name against the shop table, and every entry with that name is credited.
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (result.isSuccess()) {
					ShopItemData d[] = GameData.getGlobals().ingameShop;
					for (ShopItemData data : d) {
						if(data.name.equals(purchase.getSku()))
						// successfully bought, increase gold/silver for current
						// profile
						{
							Log.d(TAG, "_doBuy:" + purchase);
							_doBuy(data.cost, data.gold, data.silver,
									Globals.StoreType.GooglePlay);
							_updateMoney();
						}
					}
				}
			}
		};

		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result,
					Purchase purchase) {
				Log.d(TAG, "onIabPurchaseFinished " + result);
				Log.d(TAG, "onIabPurchaseFinished " + purchase);
				// A failed purchase is only logged, and no credit is given.
				if (result.isFailure()) {
					// Handle error
					Log.d(TAG, "Error purchasing: " + result);
					return;
				} else {
					ShopItemData d[] = GameData.getGlobals().ingameShop;
					for (ShopItemData data : d) {
						if (data.name.equals(purchase.getSku())) {
							Log.d(TAG, "Consume: " + purchase.getSku());
							// The helper runs one async operation at a time. While another is
							// busy, this consume is skipped and only logged.
							if (iabHelper.isAsyncInProgress() == false) {
								iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
							} else {
								Log.d(TAG, "AsyncInProgress:" + true);
							}
						}
					}
				}
			}
		};

		// For each shop SKU the store knows, any purchase still owned is consumed, which also
		// credits it through the consume listener.
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				Log.d(TAG, "onQueryInventoryFinished: " + result);
				Log.d(TAG, "onQueryInventoryFinished: " + iabHelper.mSignatureBase64);
				Log.d(TAG, "onQueryInventoryFinished: " + inventory);

				// Is it a failure?
				if (result.isFailure()) {
					return;
				}

				ShopItemData ingameShop[] = GameData.getGlobals().ingameShop;
				for (ShopItemData d : ingameShop) {
					if(inventory.getSkuDetails(d.name) != null)
					{
						Purchase item = inventory.getPurchase(d.name);
	
						// do we have the purchase?
						if(item != null) {
							// consume the leftover purchase asynchronously
							Log.d(TAG, "purchase consume:" + item);
							if(iabHelper.isAsyncInProgress() == false) {
								iabHelper.consumeAsync(item, mConsumeFinishedListener);
							} else {
								Log.d(TAG, "AsyncInProgress:" + true);
							}
						}								
					}
				}
			}
		};
	}

	public void btBack_Click(View v) {
		_parent.hideWindow(this);
	}

	/**
	 * Only the Google Play store type starts a purchase. 10001 is the request code that comes back
	 * with the result in onActivityResult.
	 */
	public void btBuy_Click(View v) {
		ShopItemData data = (ShopItemData) v.getTag();

		if (Globals.storeType == Globals.StoreType.GooglePlay) {
			Log.d(TAG, "IabHelper is " + (iabHelper != null)); 
			Log.d(TAG, "this._parent is " + (_parent != null));
			Log.d(TAG, "data.name " + data.name);			
			Log.d(TAG, "Globals.mPurchaseFinishedListener  " + (mPurchaseFinishedListener != null));
			iabHelper.launchPurchaseFlow(_parent, data.name, 10001, mPurchaseFinishedListener, null);
		}
	}

	/**
	 * Fills the eight buttons from the first eight ingameShop entries, so the table must hold at
	 * least eight items.
	 */
	public void btGooglePlay_Click(View v) {
		_btGetJar.setSelected(false);
		_btGooglePlay.setSelected(true);
		_googlePlayMode = true;
		
		GameGlobalsData gg = GameData.getGlobals();
		_setupItem(R.id.btShop1, gg.ingameShop[0]);
		_setupItem(R.id.btShop2, gg.ingameShop[1]);
		_setupItem(R.id.btShop3, gg.ingameShop[2]);
		_setupItem(R.id.btShop4, gg.ingameShop[3]);
		_setupItem(R.id.btShop5, gg.ingameShop[4]);
		_setupItem(R.id.btShop6, gg.ingameShop[5]);
		_setupItem(R.id.btShop7, gg.ingameShop[6]);
		_setupItem(R.id.btShop8, gg.ingameShop[7]);
		setVisible(R.id.txtGetJarHint, false);
		setVisible(R.id.imgAdvFree, true);
		setVisible(R.id.txtAdvFree, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		if (iabHelper != null)
		{
			Log.i(TAG, "Before iabHelper.handleActivityResult");
			// handleActivityResult returns true when the result belongs to the purchase flow, and
			// then the money labels refresh. Other results go to the base class. With no helper,
			// the result is dropped.
			if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
				Log.i(TAG, "Before Money Update");
				_updateMoney();
			} else super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onBackButton() {
		return false;
	}

	@Override
	public void onCreate() {
		_googlePlayMode = true;
		iabHelperInit();
		UsageReport.reportShopOpened();
	}

	@Override
	public void onDestroy() {
		iabDispose();
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		_parent.setContentView(R.layout.shop);
		resetHandlers();
		setFont(R.id.txtWindowTitle, Fonts.TITLE);
		setOnClick(R.id.btBack, "btBack_Click");
		_btGetJar = (ImageButton) _parent.findViewById(R.id.btGetJar);
		_btGooglePlay = (ImageButton) _parent.findViewById(R.id.btGooglePlay);
		
		if (!_billingChecked && Globals.storeType == Globals.StoreType.GooglePlay) {
			Log.d(TAG, "GOOGLE billing used");
		}
		// The store-choice controls are hidden, and Google Play mode is forced by calling its
		// click handler directly with a null view.
		setVisible(R.id.txtGetJar, false);
		setVisible(R.id.txtPlay, false);
		setVisible(R.id.btGetJar, false);
		setVisible(R.id.btGooglePlay, false);
		btGooglePlay_Click(null);
		_billingChecked = true;
	}
}
