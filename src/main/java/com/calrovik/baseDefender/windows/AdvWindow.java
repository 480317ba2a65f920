/*
 * Manages one banner ad for a window. _createAdv builds the banner, _showAdv puts it into the pAdv
 * container and requests an ad, _hideAdv empties that container, and _deleteAdv destroys the
 * banner.
 */
package com.calrovik.baseDefender.windows;

import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.ui.Window;

/**
 * Отображает рекламу
 */
public abstract class AdvWindow extends Window {

	private AdView _adView;

	/**
	 * Создание рекламы
	 */
	protected void _createAdv() {
		// No banner is created when ads are disabled in settings or when the second Globals check
		// returns true; _showAdv then does nothing.
		if(!Globals.settings.isAdvDisabled() && !Globals.needGunspellBanner()) {
			_adView = new AdView(_parent, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		}
	}

	/**
	 * Удаление рекламы
	 */
	protected void _deleteAdv() {
		if (_adView != null) {
			_adView.destroy();
			_adView = null;
		}
	}

	/**
	 * Скрытие рекламы
	 */
	protected void _hideAdv() {
		FrameLayout pAdv = (FrameLayout) _parent.findViewById(R.id.pAdv);
		// The banner object is kept, so a later _showAdv can add it again.
		pAdv.removeAllViews();
	}

	/**
	 * Показ рекламы
	 */
	protected void _showAdv() {
		if (_adView != null) {
			FrameLayout pAdv = (FrameLayout) _parent.findViewById(R.id.pAdv);
			pAdv.addView(_adView);
			_adView.loadAd(new AdRequest());
		}
	}
	

}
