// Plain stand-in for the ad service's API (Google Mobile Ads), which is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd makes it loaded at once; show "shows" nothing and reports the ad as closed.
 */
public final class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
