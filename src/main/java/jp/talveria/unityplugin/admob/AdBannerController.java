/*
 * Shows, hides, moves and destroys one medium-rectangle ad banner on an Android activity, keeping
 * the activity, banner view and its wrapping layout in static fields that every method shares.
 * Each entry point posts its view work to the UI thread with runOnUiThread, so changes take effect
 * later, in the order of the calls. tryCreateBanner must run first: it records the activity that
 * tryCloseBanner and onDestroy use, and it builds the layout and banner on the first call. Later
 * calls find the banner by its fixed view id and show it again. Position codes 1 to 9 map to
 * layout gravity both at creation and in trySetGravity. A shared ad listener hides the banner when
 * an opened ad screen closes.
 */
package jp.talveria.unityplugin.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdBannerController {
	/**
	 * Set only by tryCreateBanner, so it stays null until that method runs; while it is null,
	 * tryCloseBanner and onDestroy do nothing.
	 */
	public static Activity activity;
	/**
	 * Re-read from the view tree on each create and each gravity change, and set to null by
	 * onDestroy and the dismiss callback.
	 */
	public static AdView adBanner;
	public static RelativeLayout layout;
	public static int mgravity;
	/**
	 * Fixed id given to the banner so that findViewById can locate an existing one in whichever
	 * activity is passed in.
	 */
	final static int bannerViewId = 1713033990;

	/**
	 * バナー表示
	 *
	 * @param targetActivity
	 *            アクティビティ
	 * @param appId
	 *            パブリッシャID
	 * @param testDevice
	 *            テストデバイス名
	 * @param gravity
	 *            表示位置
	 */
	public static void tryCreateBanner(final Activity targetActivity,
			final String appId, final String testDevice, final int gravity) {
		// A null activity returns before anything is stored, so the activity recorded earlier is
		// kept.
		if (targetActivity == null) {
			return;
		}

		AdBannerController.activity = targetActivity;

		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The lookup runs on the UI thread and decides between building a new banner and
				// reusing one already in this activity's views.
				adBanner = activity.findViewById(bannerViewId);

				if (adBanner == null) {
					// ビュー作成
					layout = new RelativeLayout(activity);
					// The layout fills the whole content area, so its gravity can place the banner
					// anywhere on screen; it is added on top of the existing content.
					activity.addContentView(layout, new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

					// For example, code 6 gives RIGHT|BOTTOM, the bottom-right corner, while 0 or
					// 10 falls to default and leaves the layout's default gravity.
					switch (gravity) {
					case 1:
						layout.setGravity(Gravity.BOTTOM);
						break;
					case 2:
						layout.setGravity(Gravity.TOP);
						break;
					case 3:
						layout.setGravity(Gravity.CENTER);
						break;
					case 4:
						layout.setGravity(Gravity.CENTER_HORIZONTAL);
						break;
					case 5:
						layout.setGravity(Gravity.CENTER_VERTICAL);
						break;
					case 6:
						layout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
						break;
					case 7:
						layout.setGravity(Gravity.RIGHT);
						break;
					case 8:
						layout.setGravity(Gravity.RIGHT | Gravity.CENTER);
						break;
					case 9:
						layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
						break;
					default:
						break;
					}

					// AdViewの作成
					adBanner = new AdView(activity, AdSize.IAB_MRECT, appId);
					// The id lets the next tryCreateBanner or setGravity lookup find this view.
					adBanner.setId(bannerViewId);

					// AdViewをRelativeLayoutに追加
					layout.addView(adBanner);
				} else {
					// Only INVISIBLE is undone here, which is the state that tryCloseBanner and
					// the dismiss callback leave behind.
					if (adBanner.getVisibility() == View.INVISIBLE) {
						adBanner.setVisibility(View.VISIBLE);
					}
				}

				// アドメディアから広告をロードして表示する
				AdRequest adReq = new AdRequest();
				// With a null name the request is a normal one; a non-null name registers that
				// device as a test device.
				if (testDevice != null) {
					adReq.addTestDevice(testDevice);
				}

				// A fresh request is loaded on every call, whether the banner is new or reused.
				adBanner.loadAd(adReq);
				adBanner.setAdListener(AdEventListenner);
			}
		});
	}

	/**
	 * バナーを非表示にする
	 */
	public static void tryCloseBanner() {
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (adBanner != null) {
					// INVISIBLE keeps the view in the tree, so a later tryCreateBanner finds it by
					// id and shows it again instead of building another.
					adBanner.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * バナーを完全に破棄する（OnDestroy用）
	 */
	public static void onDestroy() {
		// Without an earlier tryCreateBanner there is no banner to destroy.
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (adBanner != null) {
					// Taken out of the layout so the next tryCreateBanner makes a new banner
					// instead of finding the destroyed one by id.
					layout.removeView(adBanner);
					// After destroy the field is cleared, so tryCloseBanner and trySetGravity skip
					// the banner from then on.
					adBanner.destroy();
					adBanner = null;
				}
			}
		});
	}

	/**
	 * バナー位置を変更する
	 *
	 * @param targetActivity
	 *            アクティビティ
	 * @param appId
	 *            パブリッシャID
	 * @param testDevice
	 *            テストデバイス名
	 * @param gravity
	 *            表示位置
	 */
	public static void trySetGravity(final Activity targetActivity,
			final String appId, final String testDevice, final int gravity) {
		// The fields are checked on the calling thread, so a create that is posted but has not yet
		// run leaves them null, and the call is ignored; appId and testDevice are not read.
		if (targetActivity == null || layout == null || adBanner == null) {
			return;
		}

		// The same codes as at creation are used; each case posts exactly one UI task.
		switch (gravity) {
		case 1:
			setGravity1(targetActivity);
			break;
		case 2:
			setGravity2(targetActivity);
			break;
		case 3:
			setGravity3(targetActivity);
			break;
		case 4:
			setGravity4(targetActivity);
			break;
		case 5:
			setGravity5(targetActivity);
			break;
		case 6:
			setGravity6(targetActivity);
			break;
		case 7:
			setGravity7(targetActivity);
			break;
		case 8:
			setGravity8(targetActivity);
			break;
		case 9:
			setGravity9(targetActivity);
			break;

		default:
			break;
		}
	}

	/**
	 * Each setGravityN method posts a task that changes the shared layout's gravity, finds the
	 * banner again by id in the given activity and makes it visible, so moving a hidden banner
	 * also shows it.
	 */
	public static void setGravity1(final Activity targetActivity) {
		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				layout.setGravity(Gravity.BOTTOM);
				adBanner = targetActivity.findViewById(bannerViewId);

				if (adBanner != null) {
					adBanner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void setGravity2(final Activity targetActivity) {
		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				layout.setGravity(Gravity.TOP);

				adBanner = targetActivity.findViewById(bannerViewId);
				if (adBanner != null) {
					adBanner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void setGravity3(final Activity targetActivity) {
		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				layout.setGravity(Gravity.CENTER);

				adBanner = targetActivity.findViewById(bannerViewId);
				if (adBanner != null) {
					adBanner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void setGravity4(final Activity targetActivity) {
		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				layout.setGravity(Gravity.CENTER_HORIZONTAL);

				adBanner = targetActivity.findViewById(bannerViewId);
				if (adBanner != null) {
					adBanner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void setGravity5(final Activity targetActivity) {
		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				layout.setGravity(Gravity.CENTER_VERTICAL);

				adBanner = targetActivity.findViewById(bannerViewId);
				if (adBanner != null) {
					adBanner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void setGravity6(final Activity targetActivity) {
		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				layout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);

				adBanner = targetActivity.findViewById(bannerViewId);
				if (adBanner != null) {
					adBanner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void setGravity7(final Activity targetActivity) {
		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				layout.setGravity(Gravity.RIGHT);

				adBanner = targetActivity.findViewById(bannerViewId);
				if (adBanner != null) {
					adBanner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void setGravity8(final Activity targetActivity) {
		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				layout.setGravity(Gravity.RIGHT | Gravity.CENTER);

				adBanner = targetActivity.findViewById(bannerViewId);
				if (adBanner != null) {
					adBanner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void setGravity9(final Activity targetActivity) {
		targetActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Bottom centre, the same as creation code 9.
				layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

				adBanner = targetActivity.findViewById(bannerViewId);
				if (adBanner != null) {
					adBanner.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Googleからの広告イベントリスナ
	 */
	private static AdListener AdEventListenner = new AdListener() {
		@Override
		public void onPresentScreen(Ad ad) { // 広告画面が開いた
		}

		@Override
		public void onLeaveApplication(Ad ad) {
		}

		// Failures are ignored, and the banner keeps its current visibility.
		@Override
		public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) { // 広告情報の取得に失敗した
		}

		// Runs when an ad screen that the user opened is closed: a visible banner stops loading
		// and is hidden, and the field is cleared, so trySetGravity returns early until
		// tryCreateBanner finds the view again by id.
		@Override
		public void onDismissScreen(Ad ad) { // 広告画面が閉じた
			if (activity == null) {
				return;
			}
			if (adBanner.getVisibility() == View.VISIBLE) {
				adBanner.stopLoading();
				adBanner.setVisibility(View.INVISIBLE);
				adBanner = null;
			}
		}

		@Override
		public void onReceiveAd(Ad ad) { // 広告情報の取得が成功した
		}

	};
}
