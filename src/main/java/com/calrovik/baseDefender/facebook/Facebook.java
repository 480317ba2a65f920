/*
 * Wraps FacebookConnector with a fixed app id and permission list and posts wall messages, logging
 * in first when there is no valid session.
 */
package com.calrovik.baseDefender.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Facebook {
  private static final String  FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";
  
  private FacebookConnector   _facebookConnector;
  
  public Facebook(Activity activity) {
    _facebookConnector = new FacebookConnector(FACEBOOK_APPID, activity, activity, new String[] {
      "user_photos",
      "publish_actions",
      "publish_stream",
      "read_stream",
      "offline_access"
    });
  }
  
  /**
   * The arguments are swapped to match the connector's (message, picture) order.
   */
  private void _postMessageInThread(String picture,String message) {
    Log.i("Facebook", "Sending msg: " + message);
    _facebookConnector.postMessageOnWall(message,picture);
  }
  
  public void logout() {
    _facebookConnector.logout();
  }
  
  /**
   * Forwards activity results so the SDK can finish an authorize flow that login started.
   */
  public void onActivityResult(int requestCode,int resultCode,Intent data) {
    _facebookConnector.getFacebook().authorizeCallback(requestCode, resultCode, data);
  }
  
  public void postMessage(final String picture,final String message) {
    // A null picture is sent as an empty string.
    final String url = (picture != null) ? picture : "";
    if(_facebookConnector.getFacebook().isSessionValid())
      _postMessageInThread(url,message);
    else {
      // Without a session the post waits: this listener posts once a login succeeds, and login is
      // started only after the listener is registered.
      SessionEvents.addAuthListener(new SessionEvents.AuthListener() {
        @Override
        public void onAuthFail(String error) {}

        @Override
        public void onAuthSucceed() {
          _postMessageInThread(url, message);
        }
      });
      _facebookConnector.login();
    }
  }
}
