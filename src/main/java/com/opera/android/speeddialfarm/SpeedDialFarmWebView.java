/*
 * A night-mode WebView that turns a released Back key into in-page history navigation while
 * history remains, and holds a callback field that outside code can set.
 */
package com.opera.android.speeddialfarm;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.opera.android.browser.webview.NightModeWebView;

import unnamed.SpeedDialFarmCallback;

public class SpeedDialFarmWebView extends NightModeWebView {
	public SpeedDialFarmCallback callback;

	public SpeedDialFarmWebView(Context context) {
		super(context);
	}

	public SpeedDialFarmWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpeedDialFarmWebView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatchEvent;

		// Only ACTION_UP is intercepted, so the matching ACTION_DOWN still reaches super; once
		// canGoBack is false, Back falls through to normal dispatch and the host can handle it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP && canGoBack()) {
			goBack();

			dispatchEvent = true;
		} else {
			dispatchEvent = super.dispatchKeyEvent(event);
		}

		return dispatchEvent;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (callback != null) {
			SpeedDialFarmCallback currentCallback = callback;
		}

		super.onConfigurationChanged(newConfig);
	}
}
