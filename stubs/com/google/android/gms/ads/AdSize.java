/*
 * Stand-in for the ad service's banner sizes (com.google.android.gms.ads); an ad service is not
 * rebuilt.
 */
package com.google.android.gms.ads;

public final class AdSize {
	/** Width of the screen, height chosen by the screen's height. */
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
