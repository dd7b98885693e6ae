// Stand-in for Google's AdMob SDK (com.google.ads), which no registry serves; a Unity project
// ships the real SDK jar. Only what AdBannerController uses.
package com.google.ads;

/**
 * The size of a banner.
 */
public class AdSize {
	/** The IAB medium rectangle. */
	public static final AdSize IAB_MRECT = new AdSize();

	/**
	 * This size holds no width or height, unlike the SDK's IAB medium rectangle, which is 300 by
	 * 250.
	 */
	private AdSize() {
	}
}
