package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Base for banner ads: it holds the overlay window and its show and close state. It is also the
 * AdListener, so subclasses override the load callbacks.
 */
abstract public class BannerAdMain extends AdListener {
	static String TAG = "BANNERAD";
	static ShowAdHandler showAdHandler;
	Activity act;
	AdView adView;
	RelativeLayout adLayout;
	RelativeLayout rootLayout;
	Context c;
	View.OnClickListener closeViewListener;

	/**
	 * This flag tracks the requested state and changes at once on the calling thread; adLayout's
	 * visibility follows later on the UI thread.
	 */
	boolean visible = false;
	boolean show;
	/**
	 * Set by closeAd. While it is true, showAd does nothing, and only forceShowAd clears it.
	 */
	boolean closed;
	public long closeAdTimeMillis = 0;

	static void logInfo(final String text) {
		Log.i(TAG, text);
	}

	public void forceShowAd() {
		// The whole seconds since closeAd must exceed 19. At 19.9 s the division gives 19 and
		// nothing happens; from 20 s on, the ad may show again.
		if ((System.currentTimeMillis() - closeAdTimeMillis) / 1000 > 19) {
			closed = false;

			if (c != null) {
				showAd();
			}
		}
	}

	public void showAd() {
		if (!visible && !closed) {
			visible = true;
			if (act != null) {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						logInfo("Ad showing...");

						if (adLayout != null) {
							adLayout.setVisibility(View.VISIBLE);
							adLayout.bringToFront();

						}
					}
				});

			}
		}
	}

	/**
	 * This reads the view, not the flag, so right after showAd, or before the UI thread has built
	 * the view, it can still return false.
	 */
	public boolean isVisible() {
		return adLayout != null && adLayout.getVisibility() == View.VISIBLE ? true : false;
	}

	public void closeAd() {
		logInfo("Ad closed + close time saved");
		closed = true;
		closeAdTimeMillis = System.currentTimeMillis();
		hideAd();
	}

	/**
	 * Unlike closeAd, this leaves closed unset, so a later showAd works again.
	 */
	public void hideAd() {

		if (visible) {

			visible = false;
			logInfo("Ad hidden");
			if (act != null) {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (adLayout != null) {
							adLayout.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}

	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	public void setRootLayout(RelativeLayout rootLayout) {
		this.rootLayout = rootLayout;
	}

	public int getRealDisplayHeight() {
		Display display = act.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		return size.y;
	}

	public void pause() {
		// adView is created asynchronously on the UI thread, so it may still be null.
		if (adView != null) {
			adView.pause();
		}
	}

	public void resume() {
		if (adView != null) {
			adView.resume();
		}
	}

	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
	}

	public AdView getAdView() {
		return this.adView;
	}

	@Override
	public void onAdLoaded() {
	}

	/**
	 * Asks the ad service for a banner on the UI thread, with this as its listener.
	 */
	abstract void startCache();

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Google Mobile Ads codes 0 (internal error) and 3 (no fill) reload 20 s later, as long as a
		// closed banner stays away. Any other code, such as 1 (invalid request, which never
		// succeeds) or 2 (network error), stops loading.
		if (errorCode == 3 || errorCode == 0) {
			adView.postDelayed(new Runnable() {
				@Override
				public void run() {
					startCache();
				}
			}, 20000);
		}
	}

	interface ShowAdHandler {
		void showReceivedAd();
	}

	protected class CloseView extends Button {
		Bitmap closeBtn;

		public CloseView(Context context, int res) {
			super(context);

			closeBtn = BitmapFactory.decodeResource(getResources(), res);
			setBackgroundResource(res);
			setMaxHeight(closeBtn.getHeight());
			setMaxWidth(closeBtn.getWidth());

			setOnClickListener(closeViewListener);
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives null info and counts as offline.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		logInfo("Im OFFLINE");
		return false;
	}
}
