// STAND-IN for Google Play in-app billing (IabResult of the Play billing sample).
package com.calrovik.baseDefender.googlePlay.v3;

public class IabResult {
	private final int _response;
	private final String _message;

	public IabResult(int response, String message) {
		_response = response;
		// Keeps the message as given; the sample appends the response description.
		_message = message;
	}

	public boolean isSuccess() {
		return _response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + _message + " (response: " + _response + ")";
	}
}
