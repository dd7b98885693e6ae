/*
 * Plays a Unity host for a manual run. It builds a Robolectric activity and reads the app ID, test
 * device and two position codes from system properties. It then calls show, move, hide, show again
 * and destroy, in that order. After each call, print reports the layout's gravity in hex, whether
 * a banner with the controller's id is attached and visible, and whether the controller still
 * holds it.
 */
package jp.talveria.unityplugin.admob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;

/**
 * Does the Unity player's part, and no more: opens a plain activity as the player would and calls
 * AdBannerController as a game's script would, printing one line after each call. Not a test
 * (its name leaves it out of 'mvn test'); run it with
 * mvn -B -q test -Dtest=UnityHostExample -Dposition=9 -DnewPosition=6
 * and optionally -DappId=... -DtestDevice=... (no test device means a plain request).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		String appId = System.getProperty("appId", "a1234567890abcd");
		String testDevice = System.getProperty("testDevice");
		// parseInt throws NumberFormatException on a non-numeric property, which fails the run
		// before any call is made.
		int position = Integer.parseInt(System.getProperty("position", "9"));
		int newPosition = Integer.parseInt(System.getProperty("newPosition", "6"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		AdBannerController.tryCreateBanner(activity, appId, testDevice, position);
		print("tryCreateBanner(" + position + ")", activity);
		AdBannerController.trySetGravity(activity, appId, testDevice, newPosition);
		print("trySetGravity(" + newPosition + ")", activity);
		AdBannerController.tryCloseBanner();
		print("tryCloseBanner()", activity);
		AdBannerController.tryCreateBanner(activity, appId, testDevice, position);
		print("tryCreateBanner(" + position + ")", activity);
		AdBannerController.onDestroy();
		print("onDestroy()", activity);
	}

	private static void print(String call, Activity activity) {
		View banner = activity.findViewById(AdBannerController.bannerViewId);
		String gravity = AdBannerController.layout == null ? "none"
				: "0x" + Integer.toHexString(AdBannerController.layout.getGravity());
		// A null banner means no view with that id is attached. Any visibility other than VISIBLE,
		// GONE included, is printed as INVISIBLE.
		String visibility = banner == null ? "none"
				: banner.getVisibility() == View.VISIBLE ? "VISIBLE" : "INVISIBLE";
		System.out.println(call + ": gravity " + gravity + ", banner " + visibility
				+ ", held " + (AdBannerController.adBanner != null));
	}
}
