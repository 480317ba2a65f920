/*
 * Gives Facebook request listeners a default error handler that logs the error message under the
 * "Facebook" tag, and leaves the other request callbacks to subclasses.
 */
package com.calrovik.baseDefender.facebook;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

/** Request listener that logs errors */
public abstract class BaseRequestListener implements RequestListener {
	@Override
	public void onFacebookError(FacebookError e, final Object state) {
		Log.e("Facebook", e.getMessage());
	}
}
