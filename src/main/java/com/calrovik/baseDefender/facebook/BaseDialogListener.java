/*
 * Gives Facebook dialog listeners default handling for errors and cancellation, each logged under
 * the "Facebook" tag, and leaves the interface's other callbacks to subclasses.
 */
package com.calrovik.baseDefender.facebook;

import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/** Dialog listener that logs errors and cancels */
public abstract class BaseDialogListener implements DialogListener {
	@Override
	public void onFacebookError(FacebookError e) {
		Log.e("Facebook", "onFacebookError: " + e.getMessage());
	}

	@Override
	public void onError(DialogError e) {
		Log.e("Facebook", "onError: " + e.getMessage());
	}

	/**
	 * Cancelling is logged at info level, not as an error.
	 */
	@Override
	public void onCancel() {
		Log.i("Facebook", "onCancel");
	}
}
