// STAND-IN for the AdMob SDK (com.google.ads.AdSize): a banner size, no ad service behind it.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	public final int width;
	public final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
