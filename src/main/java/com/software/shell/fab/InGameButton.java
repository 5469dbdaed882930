/*
 * Shows a floating image button in its own window over an activity; a tap opens a social page in
 * its app if that app is installed, or on the web otherwise. The view and the window manager are
 * static, so only one button exists at a time. The first constructor builds and adds it, and later
 * constructors only log until destroyButton clears the statics. View work is posted to the UI
 * thread. translateOnY only stores a position change, which showButton applies after showing the
 * button. The class also opens a store search and looks up the navigation bar height.
 */
package com.software.shell.fab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class InGameButton {

	private static final String TAG = "INGAMEBUTTON";
	/**
	 * Marker value for translateOnY meaning "offset by the button's own height" rather than a
	 * pixel count.
	 */
	public static final int BUTTONHEIGHT = -999;

	Activity activity = null;
	static ActionButton mActionButton = null;
	static WindowManager wm;
	/**
	 * Filled in only by the constructor that creates the button; other instances keep the
	 * defaults.
	 */
	final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
	/**
	 * Set at once when a show, hide or destroy is requested, before the posted UI work has run.
	 */
	public boolean isVisible = false;

	HeightAvailableListener heightAvailableListener;

	public InGameButton(Context context, int resId) {
		this(context, resId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	interface HeightAvailableListener {

		public void onHeightAvailable();

	}

	@SuppressWarnings("static-access")
	public InGameButton(Context context, final int btnImg, int gravity) {

		final long start = System.currentTimeMillis();

		this.activity = (Activity) context;

		// Only the first instance since the last destroyButton creates and adds the view. Later
		// instances keep default mParams and only log.
		if (mActionButton == null) {

			mActionButton = new ActionButton(activity);

			mParams.gravity = gravity;

			mParams.y = 0;
			mParams.x = 0;

			mParams.format = PixelFormat.TRANSPARENT;
			mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable, so key events stay with the activity; not touch-modal, so touches
			// outside the button reach the windows behind it.
			mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;

			if (wm == null)
				wm = activity.getWindowManager();

			// The view is added only while the activity is alive; isDestroyed exists only from API
			// level 17, hence the version check.
			boolean testCheck = (activity != null && !activity.isFinishing());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				testCheck = (activity != null && !activity.isDestroyed() && !activity.isFinishing());
			}

			if (testCheck) {
				// runOnUiThread runs at once when called on the UI thread and queues otherwise, so
				// in both cases the add runs before hideButton's hide below.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (wm != null) {
							wm.addView(mActionButton, mParams);
							mActionButton.setImageResource(btnImg);
							mActionButton.setButtonColor(activity.getResources().getColor(R.color.facebook));
							mActionButton.setButtonColorPressed(activity.getResources().getColor(R.color.facebook_pressed));

							mActionButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Log.i(TAG, "KLIK");
									openFacebook();
								}
							});

							Log.i(TAG, "Init time: " + (System.currentTimeMillis() - start));
						}
					}
				});
			}
			// The button starts hidden until showButton is called.
			hideButton();
		} else
			Log.i(TAG, "Button already created!!");
	}

	public void bringToFront() {

		if (mActionButton != null) {
			mActionButton.bringToFront();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					mActionButton.invalidate();
				}
			});
		}
	}

	/**
	 * Moves nothing now; the stored listener runs inside showButton's UI-thread task every time
	 * the button is shown.
	 */
	public void translateOnY(final int y) {

		heightAvailableListener = new HeightAvailableListener() {
			@Override
			public void onHeightAvailable() {

				android.view.WindowManager.LayoutParams temp =
					(android.view.WindowManager.LayoutParams) mActionButton.getLayoutParams();
				// For example, a 96 px tall button gets y=96, an offset from its gravity edge (the
				// bottom by default).
				if (y == BUTTONHEIGHT)
					temp.y = mActionButton.getHeight();
				else
					temp.y = y;
				// A window-level view is moved through the window manager, not through a parent
				// layout.
				wm.updateViewLayout(mActionButton, temp);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActionButton.invalidate();
					}
				});
			}
		};
	}

	public void hideButton() {

		isVisible = false;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mActionButton != null)
					mActionButton.setVisibility(View.INVISIBLE);
			}
		});

	}

	public void showButton() {

		isVisible = true;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mActionButton != null) {
					mActionButton.show();
					mActionButton.bringToFront();
					if (heightAvailableListener != null)
						heightAvailableListener.onHeightAvailable();
					mActionButton.invalidate();
				}
			}
		});
	}

	/**
	 * Removes the button's window and clears the statics, so nothing keeps this activity and a
	 * later constructor builds a new button in its own activity's window.
	 */
	public void destroyButton() {

		isVisible = false;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The button is a window's root, not a child of a ViewGroup, so dismiss() cannot
				// take it out; only the window manager can.
				if (mActionButton != null && mActionButton.getParent() != null)
					wm.removeView(mActionButton);
				// Clearing the statics lets the next constructor build a fresh button in its own
				// activity's window.
				mActionButton = null;
				wm = null;
			}
		});
	}

	public void openFacebook() {
		activity.startActivity(getOpenFacebookIntent());

	}

	/**
	 * getPackageInfo throws when the app's package is not installed, and that exception selects
	 * the web address.
	 */
	private Intent getOpenFacebookIntent() {
		Intent intent;

		try {
			activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			intent =
				new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
		} catch (Exception e) {
			intent =
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplegames"));
		}
		return intent;
	}

	/**
	 * The store app handles the market scheme; when nothing handles it, ActivityNotFoundException
	 * falls back to the web page.
	 */
	public void openPlayStore() {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Games")));
		} catch (ActivityNotFoundException ex) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Example+Games")));
		}
	}

	public int getNavBarHeight() {
		int h = getNavBarHeight(activity);
		Log.i(TAG, "H:" + h);
		return getNavBarHeight(activity);
	}

	/**
	 * Get the height in pixels of the navigation bar for a given context.
	 * Returns 0 if the device doesn't have one.
	 */
	public int getNavBarHeight(Context c) {
		int result = 0;

		// Get device's navigation bar configuration
		boolean hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		// Only measure navigation bar if the device has one
		if (!hasMenuKey && !hasBackKey) {

			Resources resources = c.getResources();
			// Can change when the user changes device orientation
			int orientation = c.getResources().getConfiguration().orientation;

			int resourceId;
			// Tablets in landscape read the landscape height resource; phones in landscape read
			// the bar's width resource instead.
			if (isTablet(c)) {
				resourceId =
					resources.getIdentifier(
						orientation == Configuration.ORIENTATION_PORTRAIT ?
							"navigation_bar_height" : "navigation_bar_height_landscape",
						"dimen",
						"android"
					);
			} else {
				resourceId =
					resources.getIdentifier(
						orientation == Configuration.ORIENTATION_PORTRAIT ?
							"navigation_bar_height" :
							"navigation_bar_width",
						"dimen",
						"android"
					);
			}

			// getIdentifier returns 0 when the platform has no such resource, which leaves 0.
			if (resourceId > 0) {
				result = c.getResources().getDimensionPixelSize(resourceId);
			}
		}

		return result;
	}

	// large or bigger screen layouts count as tablets
	private boolean isTablet(Context c) {
		// Keeps only the screen-size bits, so both large and xlarge layouts count.
		return (c.getResources().getConfiguration().screenLayout
			& Configuration.SCREENLAYOUT_SIZE_MASK)
			>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

}
