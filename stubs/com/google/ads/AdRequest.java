// Stand-in for Google's AdMob SDK (com.google.ads), which no registry serves; a Unity project
// ships the real SDK jar. Only what AdBannerController uses.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * One request for an ad. It sends nothing: this stand-in only keeps the test devices.
 */
public class AdRequest {
	/**
	 * Why an ad was not received.
	 */
	public enum ErrorCode {
	}

	private final Set<String> testDevices = new HashSet<String>();

	public void addTestDevice(String testDevice) {
		testDevices.add(testDevice);
	}
}
