/*
 * A splash layout that switches its Activity window's soft input mode to ADJUST_NOTHING while
 * attached and puts the saved mode back on detach. After inflation it collects the root, five
 * action buttons and a title text view from the tag2 container, and disables the sync and
 * find-your-way buttons. Detach restores anything only when attach has saved flags first.
 */
package com.opera.android.splash;

import com.opera.android.R;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import com.opera.android.settings.SettingsManager;

import unnamed.DelayedFrameLayout;
import unnamed.KeyboardUtils;
import unnamed.SoftInputMode;

public class SplashUI extends DelayedFrameLayout {
	private SoftInputMode savedWindowFlags = null;

	public View actionButton1;
	public View actionButton2;
	public View actionButton3;
	public View actionButton4;
	public View actionButton5;
	public View[] actionButtons;
	public View contentView;

	public boolean isShown;
	public View root;

	public SplashUI(Context context) {
		super(context);
	}

	public SplashUI(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns null when the view's context is not an Activity, and then the soft input mode is
	 * left alone.
	 */
	private Window getWindow2() {
		Context context = getContext();

		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			return activity.getWindow();
		}

		return null;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow2();

		if (window != null) {
			// The flags are saved before the mode changes, so detaching can put back what was
			// there.
			savedWindowFlags = KeyboardUtils.saveWindowFlags();
			KeyboardUtils.restoreWindowFlags(window, SoftInputMode.ADJUST_NOTHING);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// A null saved value means attach never changed the window, so there is nothing to
		// restore.
		if (savedWindowFlags != null) {
			Window window = getWindow2();

			if (window != null) {
				KeyboardUtils.restoreWindowFlags(window, savedWindowFlags);
			}
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		root = findViewById(R.id.root);

		View tag2 = findViewById(R.id.tag2);
		actionButton1 =	tag2.findViewById(R.id.actionButton1);
		actionButton2 = tag2.findViewById(R.id.actionButton2);
		actionButton3 = tag2.findViewById(R.id.actionButton3);
		actionButton4 = tag2.findViewById(R.id.actionButton4);
		actionButton5 = tag2.findViewById(R.id.actionButton5);
		// The array keeps the order of the numbered fields, so actionButtons[0] is actionButton1.
		actionButtons = new View[] {
			actionButton1, actionButton2,
			actionButton3, actionButton4, actionButton5
		};

		SettingsManager.getInstance();
		SettingsManager.isFeatureEnabled();

		// Both buttons are looked up under root; if the layout lacks either one, findViewById
		// returns null and setEnabled throws.
		View syncTag = root.findViewById(R.id.syncButton);
		syncTag.setEnabled(false);

		View findYourWayTag = root.findViewById(R.id.findYourWayButton);
		findYourWayTag.setEnabled(false);

		contentView = tag2.findViewById(R.id.titleText);
	}
}
