// Stand-in for Google's AdMob SDK (com.google.ads), which no registry serves; a Unity project
// ships the real SDK jar. Only what AdBannerController uses.
package com.google.ads;

import com.google.ads.AdRequest.ErrorCode;

/**
 * Callbacks of an ad's life.
 */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
