/*
 * Static registries of Facebook login and logout listeners, plus methods that broadcast each event
 * to every registered listener in the order they were added. The lists are static, so
 * registrations last for the life of the process.
 */
package com.calrovik.baseDefender.facebook;

import java.util.LinkedList;

/** Facebook sign-in and sign-out events */
public class SessionEvents {
	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public interface AuthListener {
		void onAuthSucceed();
		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();
		void onLogoutFinish();
	}

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		// Iterating over a copy lets a listener register another listener during the callback
		// without a ConcurrentModificationException. A listener added this way is first called on
		// the next event.
		for (AuthListener listener : new LinkedList<AuthListener>(mAuthListeners))
			listener.onAuthSucceed();
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : new LinkedList<AuthListener>(mAuthListeners))
			listener.onAuthFail(error);
	}

	public static void onLogoutBegin() {
		for (LogoutListener l : new LinkedList<LogoutListener>(mLogoutListeners))
			l.onLogoutBegin();
	}

	public static void onLogoutFinish() {
		for (LogoutListener l : new LinkedList<LogoutListener>(mLogoutListeners))
			l.onLogoutFinish();
	}
}
