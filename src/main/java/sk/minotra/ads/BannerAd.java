/*
 * Shows an AdMob banner in its own overlay window above the activity, kept hidden until asked for.
 * Each constructor builds the AdView and a close button inside a transparent RelativeLayout and
 * adds it through the WindowManager on the UI thread. It then calls startCache to request a
 * banner. When the banner loads, onAdLoaded shows it only if the show flag is set, using the
 * visible and closed checks that BannerAdMain keeps.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd extends BannerAdMain {
	static {
		// TAG is a single static field on BannerAdMain, so loading this class changes the log tag
		// for every banner subclass.
		TAG = "ADMOB";
	}

	@Deprecated
	public BannerAd(final Activity act, final Context c, final String publisherId, final int gravity,
	                final int closeViewIcon, final View.OnClickListener closeViewListener) {
		this.c = c;
		this.act = act;
		this.closeViewListener = closeViewListener;

		show = false;

		// runOnUiThread runs this at once on the UI thread and otherwise posts it. startCache
		// posts after it, so the load still runs after adView exists.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				adView = new AdView(act.getBaseContext());
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(publisherId);
				adView.setId(150679);

				// findViewById returns null when no view has that id, so rootLayout may be null.
				setRootLayout((RelativeLayout) act.findViewById(790615));

				adLayout = new RelativeLayout(c);
				adLayout.setBackgroundColor(Color.TRANSPARENT);
				adLayout.addView(adView);

				adLayout.addView(new CloseView(c, closeViewIcon));

				WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

				windowParams.y = 0;
				windowParams.x = 0;
				windowParams.gravity = gravity;
				windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				// Not focusable and not touch modal, so touches outside this small window still
				// reach the activity. The layout flags let it cover the status bar area.
				windowParams.flags =
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
								| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
								| WindowManager.LayoutParams.FLAG_FULLSCREEN;
				windowParams.format = PixelFormat.TRANSLUCENT;
				windowParams.windowAnimations = 0;

				WindowManager wm = act.getWindowManager();
				wm.addView(adLayout, windowParams);

				// Starts GONE; showAd turns it VISIBLE and brings it to the front.
				adLayout.setVisibility(View.GONE);
			}
		});

		startCache();
	}

	public BannerAd(final Context c, final String publisherId, final int gravity,
	                final View.OnClickListener closeViewListener) {
		this.c = c;
		// The context must be an Activity, or this cast throws ClassCastException.
		act = (Activity) c;
		this.closeViewListener = closeViewListener;

		show = false;

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				adView = new AdView(act.getBaseContext());
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(publisherId);
				adView.setId(150679);

				setRootLayout((RelativeLayout) act.findViewById(790615));

				adLayout = new RelativeLayout(c);
				adLayout.setBackgroundColor(Color.TRANSPARENT);
				adLayout.addView(adView);

				adLayout.addView(new CloseView(c, R.drawable.close));

				WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

				windowParams.y = 0;
				windowParams.x = 0;
				windowParams.gravity = gravity;
				windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				windowParams.flags =
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
								| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
								| WindowManager.LayoutParams.FLAG_FULLSCREEN;
				windowParams.format = PixelFormat.TRANSLUCENT;
				windowParams.windowAnimations = 0;

				WindowManager wm = act.getWindowManager();
				wm.addView(adLayout, windowParams);

				adLayout.setVisibility(View.GONE);
			}
		});

		startCache();
	}

	/**
	 * Builds a fresh request on each call, because BannerAdMain.onAdFailedToLoad calls this again
	 * 20 s after error codes 0 and 3.
	 */
	void startCache() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("1901B34B31C3E8965AB30B4330A8C1DB")
						.addTestDevice("C57C0799624363021685C865834372AE")
						.build();

				// The listener is set before loadAd so the load callbacks reach this object.
				adView.setAdListener(BannerAd.this);
				adView.loadAd(adRequest);
			}
		});
	}

	@Override
	public void onAdLoaded() {
		// The constructors leave show false, so a loaded banner stays hidden until show is set or
		// showAd is called.
		if (show) {
			showAd();
		}
	}

}
