/*
 * Holds one Facebook SDK session and performs login, logout and feed-dialog posts. The constructor
 * restores a stored session and registers SessionListener. SessionEvents raised by
 * LoginDialogListener then cause the session to be saved after a successful login. SessionEvents
 * raised by LogoutRequestListener cause it to be cleared when logout finishes. Callers such as
 * Facebook.postMessage check isSessionValid, call login when needed and post once authorized.
 */
package com.calrovik.baseDefender.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;
import com.calrovik.baseDefender.R;

/**
 * Generic Facebook Connector library
 *
 * <p>
 * Contains methods to login/logout to facebook and publish a message.
 * 
 */
public class FacebookConnector {

	private Activity	 			 activity;
	private Context				 context;
	private com.facebook.android.Facebook 				 facebook = null;
	/**
	 * Created in the constructor, so posted work runs on the thread that built this connector; the
	 * end of a logout is delivered through it.
	 */
	private Handler 				 mHandler;
	private SessionListener 	 	 mSessionListener = new SessionListener();
	private String[] 			 permissions;



	public FacebookConnector(String appId, Activity activity, Context mContext, String[] permissions ) {
		this.facebook = new com.facebook.android.Facebook(appId);	
		// Loads a previously saved session, so isSessionValid can be true without a new login.
		SessionStore.restore(facebook, mContext);
		SessionEvents.addAuthListener(mSessionListener);
		SessionEvents.addLogoutListener(mSessionListener);
		this.context= mContext;
		this.permissions = permissions;
		this.mHandler = new Handler();
		this.activity = activity;
	}

	/**
	 * Opens the feed dialog with the app title as its caption, and the result goes to
	 * PostPhotoDialogListener; any exception is only logged.
	 */
	private void publishPhoto(String picture, String description) {
		Log.d("FACEBOOK", "Post to Facebook!");
		try {
			Bundle params = new Bundle();
			params.putString("caption", context.getString(R.string.m_appTitle));
			params.putString("description", description);
			params.putString("picture", picture);
			facebook.dialog(context, "feed", params, new PostPhotoDialogListener());
		} catch (Exception e) {
			Log.e("FACEBOOK", e.getLocalizedMessage(), e);
		}
	}

	public com.facebook.android.Facebook getFacebook(){
		return facebook;
	}

	/**
	 * Does nothing when the session is already valid; otherwise the authorize result reaches
	 * LoginDialogListener.
	 */
	public void login() {
		if (!facebook.isSessionValid()) {
			facebook.authorize(this.activity, permissions, new LoginDialogListener());
		}
	}

	/**
	 * Logout start is signalled at once; the request itself runs through AsyncFacebookRunner, and
	 * LogoutRequestListener reports its end.
	 */
	public void logout() {
		SessionEvents.onLogoutBegin();
		AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebook);
		asyncRunner.logout(context, new LogoutRequestListener());
	}

	/*
	 * Post a Message to Facebook if the user is logged in
	 * If not, start the login instead
	 *
	 */

	public void postMessageOnWall(String msg, String picture) {
		// When a login is started here, the message is not kept, so it is posted after login only
		// if the caller arranges that.
		if (facebook.isSessionValid()) {
			publishPhoto(picture, msg);
		}
		else{
			login();
		}
	}


	private final class LoginDialogListener implements com.facebook.android.Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
			SessionEvents.onLoginSuccess();
		}

		@Override
		public void onFacebookError(FacebookError error) {
			Log.w("FACEBOOK","onFacebookError: " + error.toString());
			SessionEvents.onLoginError(error.getMessage());
		}

		@Override
		public void onError(DialogError error) {
			Log.w("FACEBOOK","onError: " + error.toString());
			SessionEvents.onLoginError(error.getMessage());
		}

		@Override
		public void onCancel() {
			// A cancelled login is reported as a login error with fixed text.
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	public class LogoutRequestListener extends BaseRequestListener {
		@Override
		public void onComplete(String response, final Object state) {
			// callback should be run in the original thread, 
			// not the background thread
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					SessionEvents.onLogoutFinish();
				}
			});
		}
	}

	private final class SampleUploadListener extends BaseRequestListener {

		@Override
		public void onComplete(String response, final Object state) {
			Log.d("SampleUploadListener","onComplete: " + response.toString());
		}
		@Override
		public void onFacebookError(FacebookError e, final Object state) {
			Log.d("SampleUploadListener","onFacebookError: " + e.toString());
		}
	}

	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
		@Override
		public void onAuthSucceed() {
			// The session is saved after every successful login so that the next constructor can
			// restore it.
			SessionStore.save(facebook, context);
		}

		@Override
		public void onAuthFail(String error) {
		}

		@Override
		public void onLogoutBegin() {
		}

		@Override
		public void onLogoutFinish() {
			SessionStore.clear(context);
		}
	}

	public class PostPhotoDialogListener extends BaseDialogListener {
		@Override
		public void onComplete(Bundle values) {
			// A missing post_id means the dialog closed without a post being made.
			final String postId = values.getString("post_id");
			if (postId != null) {
				Log.d("FACEBOOK","Dialog Success! post_id=" + postId);
			}
			else {
				Log.d("FACEBOOK","No wall post made");
			}
		}
	}
}
