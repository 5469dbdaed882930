// Plain stand-in for the ad service's API (Google Mobile Ads), which is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Shows a plain grey box with the word AD in the banner's size; loadAd "loads" at once.
 */
public class AdView extends View {
	private AdSize adSize = AdSize.BANNER;
	private AdListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.widthDp * d), (int) (adSize.heightDp * d));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, w - 1, h - 1, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(h / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("AD", w / 2f, (h - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
