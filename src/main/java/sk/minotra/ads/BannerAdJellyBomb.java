/*
 * Builds the same hidden overlay banner window as BannerAd and loads it through the same
 * show-on-load flow. The difference is the close button, an ImageButton pushed past the layout's
 * top-left corner by negative margins. Shared fields and the show, hide and reload logic come from
 * BannerAdMain.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdJellyBomb extends BannerAdMain {

	public BannerAdJellyBomb(final Activity act, final Context c, final String publisherId, final int gravity,
	                         final int closeViewIcon, final View.OnClickListener closeViewListener) {
		this.act = act;
		this.c = c;
		this.closeViewListener = closeViewListener;

		show = false;

		// The view work is queued on the UI thread. closeViewListener is assigned above it, so
		// CloseView2 finds the listener already set.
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

				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				DisplayMetrics metrics = c.getResources().getDisplayMetrics();

				// Margins are in dp, scaled to pixels. At density 2.0 this gives -10 px top and
				// -16 px left, so the button overhangs the banner's top-left corner, where
				// RelativeLayout places children that have no rules.
				params.topMargin = (int) (-5.0f * metrics.density);
				params.leftMargin = (int) (-8.0f * metrics.density);
				adLayout.addView(new CloseView2(c, R.drawable.close), params);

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
	 * Called from the constructor, and again by BannerAdMain.onAdFailedToLoad 20 s after error
	 * codes 0 and 3.
	 */
	void startCache() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("1901B34B31C3E8965AB30B4330A8C1DB")
						.addTestDevice("C57C0799624363021685C865834372AE")
						.build();

				adView.setAdListener(BannerAdJellyBomb.this);
				adView.loadAd(adRequest);
			}
		});
	}

	@Override
	public void onAdLoaded() {
		if (show) {
			showAd();
		}
	}

	/**
	 * An inner class, so its click listener is the enclosing banner's closeViewListener.
	 */
	private class CloseView2 extends ImageButton {
		Bitmap closeBtn;

		public CloseView2(Context context, int res) {
			super(context);

			// The bitmap is decoded only to cap the button at the image's pixel size. res must be
			// a bitmap resource, or decodeResource gives null and getHeight throws.
			closeBtn = BitmapFactory.decodeResource(getResources(), res);
			setImageResource(res);

			// Removing the background leaves only the icon visible.
			setBackgroundDrawable(null);
			setScaleType(ScaleType.FIT_CENTER);
			setMaxHeight(closeBtn.getHeight());
			setMaxWidth(closeBtn.getWidth());

			setOnClickListener(closeViewListener);
		}
	}
}
