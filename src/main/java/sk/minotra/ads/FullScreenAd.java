/*
 * Wraps an AdMob interstitial that is created and loaded on the UI thread. show() displays a
 * loaded ad only after a 120 s gap since the last close. The constructor stamps that time, so the
 * first ad is held back too. showAlways skips the gap. onAdClosed stamps the time, reloads and
 * calls the optional close listener.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullScreenAd extends FullScreenAdMain {
	static {
		TAG = "ADMOB_FULLSCREENAD";
	}
	InterstitialAd interstitial;
	private String adID;

	public FullScreenAd(final Context c, final String adId) {
		this.c = c;
		act = (Activity) c;
		adID = adId;

		closeAdTimeMillis = System.currentTimeMillis();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial = new InterstitialAd(c);
				interstitial.setAdUnitId(adId);
			}
		});

		loadAd();
	}

	private void loadAd() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.addTestDevice("C57C0799624363021685C865834372AE")
						.build();

				// Recreated here if missing, so a load never runs on a null interstitial.
				if (interstitial == null) {
					interstitial = new InterstitialAd(c);
					interstitial.setAdUnitId(adID);
				}

				interstitial.loadAd(adRequest);
				interstitial.setAdListener(FullScreenAd.this);
			}
		});
	}

	public void show() {
		final long adTime = (System.currentTimeMillis() - closeAdTimeMillis) / 1000;
		logInfo("Time from last ad: " + adTime);

		// (20 * 60) / 10 is 120. adTime is in whole seconds, so 120.9 s becomes 120 and no ad
		// shows, while 121 s passes.
		if (adTime > (20 * 60) / 10) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (interstitial.isLoaded()) {
						interstitial.show();
						adWasCreated = true;
					}
				}
			});

		}
	}

	public void showAlways() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitial.isLoaded()) {
					interstitial.show();
					adWasCreated = true;
				} else // try to load ad once time
				{
					// This only starts a load. onAdLoaded just logs, so the new ad waits for the
					// next show call.
					loadAd();
				}
			}
		});
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		Log.d("FULLSCREENAD", "fullscreenad loaded!");
	}

	@Override
	public void onAdFailedToLoad(final int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdClosed() {
		Log.i("FULLSCREENAD", "CLOSED");
		// Restarts the 120 s gap that show() checks.
		closeAdTimeMillis = System.currentTimeMillis();
		super.onAdClosed();
		adWasCreated = false;
		loadAd();

		if (onCloseListener != null) {
			onCloseListener.doThisOnClose();
		}
	}

}
