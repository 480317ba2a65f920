/*
 * Shares a message by opening the web tweet page with the text filled in, started through the
 * given window manager.
 */
package com.calrovik.baseDefender.twitter;

import android.content.Intent;
import android.net.Uri;

import com.calrovik.baseDefender.ui.WindowManager;

/**
 * Публикация в Twitter через страницу твита
 */
public class Twitter {
	private WindowManager _parent;

	public Twitter(WindowManager parent) {
		_parent = parent;
	}

	public void post(String message) {
		// Uri.encode escapes the message, so spaces, '&' or '#' cannot break the query string.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(message)));
		_parent.startActivity(intent);
	}
}
