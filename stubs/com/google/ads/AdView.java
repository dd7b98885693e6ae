// Stand-in for Google's AdMob SDK (com.google.ads), which no registry serves; a Unity project
// ships the real SDK jar. Only what AdBannerController uses. It loads and shows no ad and uses
// no network: it keeps the request and the listener it is given.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * A banner view that loads ads for one ad unit.
 */
public class AdView extends RelativeLayout implements Ad {
	private AdRequest request;
	private AdListener listener;

	/**
	 * Drops the size and ad unit ID, which the SDK's view uses when requesting ads.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void stopLoading() {
		request = null;
	}

	public void destroy() {
		stopLoading();
		listener = null;
	}
}
