/*
 * Draws a pushed splash image, decoded from the path stored under pushed_splash_path, across the
 * whole view, rotating the canvas when the view is wider than it is tall. Its display time comes
 * from the pushed_splash preferences, capped at 5000 ms, and falls back to the parent delay when
 * none is stored. The skip button cancels the delayed task, and a stored click URL attaches a
 * PushedSplashLinkListener to the whole view.
 */
package com.opera.android.splash;

import com.opera.android.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;

import com.opera.android.settings.SettingsManager;

import unnamed.AppEnvironment2;
import unnamed.BitmapUtils;
import unnamed.DelayedFrameLayout;
import unnamed.PrefsWrapper;
import unnamed.PushedSplashClickListener;
import unnamed.PushedSplashLinkListener;

public class PushedSplash extends DelayedFrameLayout {
	private Bitmap splashBitmap;
	private Display display;

	public PushedSplash(Context context) {
		super(context);

		initSplash();
	}

	public PushedSplash(Context context, AttributeSet attrs) {
		super(context, attrs);

		initSplash();
	}

	public static void dismiss(PushedSplash pushedSplash) {
		pushedSplash.cancelDelayedTask();
	}

	public static void dismissOnTap(PushedSplash pushedSplash) {
		pushedSplash.cancelDelayedTask();
	}

	private void initSplash() {
		// A ViewGroup skips onDraw by default, and onDraw is what paints the bitmap.
		setWillNotDraw(false);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		String splashPath = SettingsManager.getInstance().getStringValue(
				"pushed_splash_path");
		splashBitmap = BitmapUtils.decodeFileWithOptions(splashPath, options);
		// The display's rotation later decides the canvas rotation in onDraw.
		display = AppEnvironment2.getMainActivity().getWindowManager()
				.getDefaultDisplay();
	}

	@Override
	public final long getDelayMillis() {
		PrefsWrapper prefsWrapper = new PrefsWrapper("pushed_splash");

		// A stored 8000 gives 5000, 2000 gives 2000, and 0 or a negative value falls back to
		// super.getDelayMillis(); a non-numeric string throws NumberFormatException.
		long splashIntervalMs = Long.parseLong(prefsWrapper.getString(
				"splash_interval_ms", "0"));
		long splashDelayMs = splashIntervalMs > 0 ? Math.min(
				splashIntervalMs, 5000) : super.getDelayMillis();
		return splashDelayMs;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (splashBitmap == null) {
			return;
		}

		int width = getWidth();
		int height = getHeight();
		int orientation = Configuration.ORIENTATION_PORTRAIT;

		// Afterwards width holds the longer side and height the shorter one; a 1080x1920 portrait
		// view becomes width 1920, height 1080.
		if (width > height) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			int temp = width;
			width = height;
			height = temp;
		}

		int bitmapWidth = splashBitmap.getWidth();
		int bitmapHeight = splashBitmap.getHeight();
		// This is a crop height in bitmap rows: a 1080x2400 bitmap on a 1920x1080 view gives
		// 1080*1920/1080 = 1920, so 1920 rows are kept and topMargin is (2400-1920)/2 = 240.
		int targetAspect = bitmapWidth * width / height;
		int actualHeight = Math.min(targetAspect, bitmapHeight);
		int topMargin = Math.max(0, (bitmapHeight - actualHeight) / 2);
		int rotation = 0;
		int dx = 0;
		int dy = 0;

		// Rotation applies only in landscape: ROTATION_90 turns the canvas -90 degrees and shifts
		// x by -height, and every other rotation turns it 90 degrees and shifts y by -width, so
		// the portrait-shaped destination rectangle covers the view.
		switch (display.getRotation()) {
		case Surface.ROTATION_90:
			if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
				rotation = -90;
				dx = -height;
			}

			break;

		case Surface.ROTATION_270:
		default:
			if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
				rotation = 90;
				dy = -width;
			}

			break;
		}

		// Save and restore are guarded by the same orientation test, so the rotation never carries
		// into later drawing.
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			canvas.save();
			canvas.rotate(rotation);
			canvas.translate(dx, dy);
		}

		// draw the vertically centered part of the bitmap over the whole view
		canvas.drawBitmap(splashBitmap, new Rect(0, topMargin, bitmapWidth,
				actualHeight + topMargin), new Rect(0, 0, height, width),
				null);

		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			canvas.restore();
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		findViewById(R.id.skip).setOnClickListener(
				new PushedSplashClickListener(this));

		PrefsWrapper prefsWrapper = new PrefsWrapper("pushed_splash");
		// A null or empty URL leaves the view without a click listener, so only the skip button
		// reacts.
		String splashClickUrl = prefsWrapper.getString("splash_click_url", null);

		if (!TextUtils.isEmpty(splashClickUrl)) {
			setOnClickListener(new PushedSplashLinkListener(this, splashClickUrl));
		}
	}
}
