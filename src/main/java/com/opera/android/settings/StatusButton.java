/*
 * Builds a settings row with a title and an optional subtitle, inflated from
 * settings_status_button, then applies title, subtitle and a background flag from XML attributes.
 * Every constructor goes through initViews, so both text views exist before any setter runs.
 * setSubtitle keeps the title's vertical alignment in step with whether a subtitle is shown, and
 * setEnabled passes the enabled state down to both text views.
 */
package com.opera.android.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.opera.android.R;
import com.opera.android.nightmode.NightModeFrameLayout;

import unnamed.ResourceIds;
import unnamed.ViewUtils;

public class StatusButton extends NightModeFrameLayout {
	public TextView subtitleView;
	public TextView titleView;

	public StatusButton(Context context) {
		super(context);

		initViews(context, null);
	}

	public StatusButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		initViews(context, attributeSet);
	}

	public StatusButton(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);

		initViews(context, attributeSet);
	}

	private void initViews(Context context, AttributeSet attributeSet) {
		LayoutInflater.from(context).inflate(R.layout.settings_status_button,
				this);

		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);

		// Starting with an empty subtitle hides the subtitle view and centres the title, so a
		// button with no subtitle attribute still lays out correctly.
		setSubtitle("");

		if (attributeSet != null) {
			TypedArray attributes = context.obtainStyledAttributes(
					attributeSet, ResourceIds.SettingsStatusButton);

			int attributeCount = attributes.getIndexCount();

			for (int i = 0; i < attributeCount; i++) {
				int attribute = attributes.getIndex(i);

				// Indices are positions in the ResourceIds.SettingsStatusButton attribute array: 0
				// sets the title, 1 the subtitle, and 2 is a flag that clears the
				// settingStatusService background when false.
				switch (attribute) {
				case 0:
					setTitle(attributes.getString(attribute));

					break;

				case 1:
					setSubtitle(attributes.getString(attribute));

					break;

				case 2:
					// The flag defaults to true, so leaving the attribute out keeps the
					// background.
					if (!attributes.getBoolean(attribute, true)) {
						View settingsStatusServiceView = findViewById(R.id.settingStatusService);
						ViewUtils.setBackgroundCompat(settingsStatusServiceView, (Drawable) null);
					}
					break;
				}
			}

			// The TypedArray must be recycled after reading, and one is only obtained when an
			// AttributeSet was passed.
			attributes.recycle();
		}
	}

	public final void setTitle(int stringResId) {
		titleView.setText(stringResId);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setSubtitle(String subtitle) {
		// An empty string gives CENTER_VERTICAL and GONE, while "On" gives BOTTOM and VISIBLE, so
		// the title moves up above the subtitle; a null argument throws NullPointerException at
		// length().
		int gravity = subtitle.length() == 0 ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
		titleView.setGravity(gravity);

		int visibility = subtitle.length() == 0 ? View.GONE : View.VISIBLE;
		subtitleView.setVisibility(visibility);
		subtitleView.setText(subtitle);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		titleView.setEnabled(enabled);
		subtitleView.setEnabled(enabled);
	}
}
