// STAND-IN for the Facebook Android SDK (com.facebook.android.AsyncFacebookRunner): logout ends the local session.
package com.facebook.android;

import android.content.Context;

public class AsyncFacebookRunner {
	private final Facebook _facebook;

	public interface RequestListener {
		void onComplete(String response, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		_facebook = facebook;
	}

	public void logout(Context context, RequestListener listener) {
		_facebook.endSession();
		listener.onComplete("true", null);
	}
}
