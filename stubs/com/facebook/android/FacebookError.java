// STAND-IN for the Facebook Android SDK (com.facebook.android.FacebookError).
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
