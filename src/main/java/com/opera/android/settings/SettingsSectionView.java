/*
 * A plain LinearLayout that adds two public fields, content and header, for other code to fill in,
 * and no layout or drawing behaviour of its own.
 */
package com.opera.android.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.SectionType;
import unnamed.SettingsFragment;

public class SettingsSectionView extends LinearLayout {
	public SectionType content;
	public SettingsFragment header;

	public SettingsSectionView(Context context) {
		super(context);
	}

	public SettingsSectionView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
}
