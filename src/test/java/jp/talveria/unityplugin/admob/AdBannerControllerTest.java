/*
 * Drives AdBannerController's static entry points on a Robolectric activity and checks the views
 * they leave in the activity's content frame. The controller keeps its activity, banner, layout
 * and gravity in static fields, so setUp clears them before each test, and some tests call it
 * again to start over. The stub AdView keeps its request and listener in private fields. The tests
 * read those fields by reflection to check the test devices and to fire the dismiss callback by
 * hand. Expected gravities are passed through a RelativeLayout first, because setGravity fills in
 * default bits.
 */
package jp.talveria.unityplugin.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Calls AdBannerController as a game's script does, on a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerControllerTest {
	private static final String APP_ID = "a1234567890abcd";
	/**
	 * When passed, this must be the only entry in the request's test devices; passing null instead
	 * must leave that set empty.
	 */
	private static final String TEST_DEVICE = "TEST_DEVICE_ID";
	/** The layout's gravity when none is set. */
	private static final int DEFAULT_GRAVITY = Gravity.START | Gravity.TOP;

	/** Each position code and the gravity it names. */
	private static final int[][] POSITIONS = {
			{ 1, Gravity.BOTTOM }, { 2, Gravity.TOP }, { 3, Gravity.CENTER },
			{ 4, Gravity.CENTER_HORIZONTAL }, { 5, Gravity.CENTER_VERTICAL },
			{ 6, Gravity.RIGHT | Gravity.BOTTOM }, { 7, Gravity.RIGHT },
			{ 8, Gravity.RIGHT | Gravity.CENTER }, { 9, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM } };

	/**
	 * A freshly set-up activity per test, whose content frame receives the layout the controller
	 * adds.
	 */
	private Activity activity;

	/**
	 * Static fields outlive each test and each loop pass, so they are cleared here before a new
	 * activity is built. Calling this inside a test starts over from no banner.
	 */
	@Before
	public void setUp() {
		AdBannerController.activity = null;
		AdBannerController.adBanner = null;
		AdBannerController.layout = null;
		AdBannerController.mgravity = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	private AdView banner() {
		// Looks the banner up by the id the controller assigns, so null means no banner is
		// attached anywhere in the activity's views.
		return activity.findViewById(AdBannerController.bannerViewId);
	}

	private Set<String> testDevicesOfRequest(AdView view) {
		// loadAd stores the request in this private field, so a null here means the controller
		// never requested an ad.
		AdRequest request = ReflectionHelpers.getField(view, "request");
		assertNotNull(request);
		return ReflectionHelpers.getField(request, "testDevices");
	}

	/** The gravity a RelativeLayout reports once it is given this one. */
	private int normalized(int gravity) {
		// RelativeLayout adds START when no horizontal bit is given and TOP when no vertical bit
		// is given. For example, BOTTOM comes back with START added, so expected values take the
		// same path as the controller's layout.
		RelativeLayout expected = new RelativeLayout(activity);
		expected.setGravity(gravity);
		return expected.getGravity();
	}

	@Test
	public void showAddsOneFullScreenLayoutHoldingALoadedBanner() {
		// A null activity must do nothing, leaving no layout, rather than throw.
		AdBannerController.tryCreateBanner(null, APP_ID, TEST_DEVICE, 1);
		assertNull(AdBannerController.layout);

		int childrenBefore = content().getChildCount();
		AdBannerController.tryCreateBanner(activity, APP_ID, TEST_DEVICE, 1);

		assertEquals(childrenBefore + 1, content().getChildCount());
		RelativeLayout layout = AdBannerController.layout;
		// The new layout is appended after the frame's existing children.
		assertSame(layout, content().getChildAt(childrenBefore));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().height);
		AdView view = banner();
		assertSame(AdBannerController.adBanner, view);
		assertSame(layout, view.getParent());
		assertEquals(Set.of(TEST_DEVICE), testDevicesOfRequest(view));

		// Clears the statics so that a second, separate banner is built, this time with no test
		// device.
		setUp();
		AdBannerController.tryCreateBanner(activity, APP_ID, null, 1);
		assertTrue(testDevicesOfRequest(banner()).isEmpty());
	}

	@Test
	public void eachCodePlacesTheBannerOnShowAndOnMove() {
		for (int[] position : POSITIONS) {
			setUp();
			AdBannerController.tryCreateBanner(activity, APP_ID, TEST_DEVICE, position[0]);
			assertEquals("create " + position[0], normalized(position[1]),
					AdBannerController.layout.getGravity());

			// position[0] % 9 + 1 gives the next code and wraps 9 to 1 (9 % 9 + 1 = 1). This makes
			// the first call a real move away, before moving back to the code under test.
			AdBannerController.trySetGravity(activity, APP_ID, TEST_DEVICE, position[0] % 9 + 1);
			AdBannerController.trySetGravity(activity, APP_ID, TEST_DEVICE, position[0]);
			assertEquals("move " + position[0], normalized(position[1]),
					AdBannerController.layout.getGravity());
		}
	}

	@Test
	public void unknownCodeKeepsTheDefaultOnShowAndTheGravityOnMove() {
		// Code 0 matches none of 1 to 9, so the layout keeps RelativeLayout's default START | TOP.
		AdBannerController.tryCreateBanner(activity, APP_ID, TEST_DEVICE, 0);
		assertEquals(DEFAULT_GRAVITY, AdBannerController.layout.getGravity());

		AdBannerController.trySetGravity(activity, APP_ID, TEST_DEVICE, 2);
		// An unknown code on move must keep the TOP set by code 2 and not reset it to the default.
		AdBannerController.trySetGravity(activity, APP_ID, TEST_DEVICE, 10);
		assertEquals(normalized(Gravity.TOP), AdBannerController.layout.getGravity());
	}

	@Test
	public void hideThenMoveOrShowAgainMakesTheSameBannerVisible() {
		// Hide and move before any show must both do nothing, creating no layout.
		AdBannerController.tryCloseBanner();
		AdBannerController.trySetGravity(activity, APP_ID, TEST_DEVICE, 2);
		assertNull(AdBannerController.layout);

		AdBannerController.tryCreateBanner(activity, APP_ID, TEST_DEVICE, 1);
		AdView view = banner();
		int children = content().getChildCount();

		// Hiding only makes the banner invisible; it stays attached.
		AdBannerController.tryCloseBanner();
		assertEquals(View.INVISIBLE, view.getVisibility());

		AdBannerController.trySetGravity(activity, APP_ID, TEST_DEVICE, 2);
		assertEquals(View.VISIBLE, view.getVisibility());

		AdBannerController.tryCloseBanner();
		AdBannerController.tryCreateBanner(activity, APP_ID, TEST_DEVICE, 3);
		assertSame(view, AdBannerController.adBanner);
		assertSame(view, banner());
		// Showing again reuses the same view and adds no second layout, as the unchanged child
		// count shows.
		assertEquals(children, content().getChildCount());
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void destroyClearsTheBannerAndShowMakesANewOne() {
		// Destroy with nothing shown must not throw.
		AdBannerController.onDestroy();
		AdBannerController.tryCreateBanner(activity, APP_ID, TEST_DEVICE, 1);
		AdView destroyed = banner();

		AdBannerController.onDestroy();

		assertNull(AdBannerController.adBanner);
		// Destroy detaches the old view from its parent, so the next show has to build a new one.
		assertNull(destroyed.getParent());
		assertNull(banner());

		AdBannerController.tryCreateBanner(activity, APP_ID, TEST_DEVICE, 1);
		assertNotSame(destroyed, banner());
		assertSame(AdBannerController.adBanner, banner());
		assertEquals(Set.of(TEST_DEVICE), testDevicesOfRequest(banner()));
	}

	@Test
	public void closedAdScreenHidesTheBannerUntilItIsShownAgain() {
		AdBannerController.tryCreateBanner(activity, APP_ID, TEST_DEVICE, 1);
		AdView view = banner();
		// The stub keeps the listener the controller registered. Calling it directly plays the
		// part of the SDK closing a full-screen ad.
		AdListener listener = ReflectionHelpers.getField(view, "listener");

		listener.onDismissScreen(view);

		assertEquals(View.INVISIBLE, view.getVisibility());
		// The controller drops its reference here, yet the next show brings back this same view
		// rather than building a new one.
		assertNull(AdBannerController.adBanner);

		AdBannerController.tryCreateBanner(activity, APP_ID, TEST_DEVICE, 1);
		assertSame(view, AdBannerController.adBanner);
		assertEquals(View.VISIBLE, view.getVisibility());
	}
}
