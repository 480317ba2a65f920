// STAND-IN for the Facebook Android SDK (com.facebook.android.Facebook), a sign-in and sharing service:
// authorize signs in at once, dialog only logs what it was asked to post; nothing is sent anywhere.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Facebook {
	private final String _appId;
	private String _accessToken;

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	public Facebook(String appId) {
		_appId = appId;
	}

	public String getAccessToken() {
		return _accessToken;
	}

	public void setAccessToken(String token) {
		_accessToken = token;
	}

	public boolean isSessionValid() {
		return _accessToken != null;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		_accessToken = _appId + ":" + System.currentTimeMillis();
		Log.i("Facebook", "authorize: signed in");
		listener.onComplete(new Bundle());
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		StringBuilder sb = new StringBuilder();
		for (String key : parameters.keySet())
			sb.append(' ').append(key).append('=').append(parameters.get(key));
		Log.i("Facebook", "dialog " + action + ":" + sb);
		listener.onComplete(new Bundle());
	}

	void endSession() {
		_accessToken = null;
	}
}
