/*
 * Builds a settings row with a title, an optional subtitle and a RoundedToggleSwitch, inflated
 * from settings_toggle_button but configured from the same ResourceIds.SettingsStatusButton
 * attributes as StatusButton. Each constructor calls initViews, which looks up all three child
 * views before reading attributes. Unlike StatusButton, the title's gravity is left to the layout
 * and setSubtitle is private, so the subtitle can only come from XML. setEnabled keeps the title,
 * subtitle and switch in step with the row.
 */
package com.opera.android.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.opera.android.R;

import com.opera.android.custom_views.RoundedToggleSwitch;
import com.opera.android.nightmode.NightModeRelativeLayout;

import unnamed.ResourceIds;
import unnamed.ViewUtils;

public class ToggleButton extends NightModeRelativeLayout {

  public RoundedToggleSwitch toggleSwitch;
  private TextView subtitleView;
  private TextView titleView;

  public ToggleButton(Context context) {
    super(context);
    initViews(context, null);
  }

  public ToggleButton(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initViews(context, attributeSet);
  }

  public ToggleButton(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);

    initViews(context, attributeSet);
  }

  private void initViews(Context context, AttributeSet attributeSet) {
    LayoutInflater.from(context)
        .inflate(R.layout.settings_toggle_button, this);

    titleView = (TextView) findViewById(R.id.title);
    subtitleView = (TextView) findViewById(R.id.subtitle);
    toggleSwitch = (RoundedToggleSwitch) findViewById(R.id.rounded_toggle_switch_control);

    // An empty subtitle hides the subtitle view until an attribute supplies text.
    setSubtitle("");

    if (attributeSet != null) {
      TypedArray attributes = context.obtainStyledAttributes(attributeSet,
          ResourceIds.SettingsStatusButton);

      int attributeCount = attributes.getIndexCount();

      for (int i = 0; i < attributeCount; i++) {
        int attribute = attributes.getIndex(i);

        // Index 0 writes the title text directly, 1 sets the subtitle, and 2 clears the
        // settingStatusService background only when the flag is false, its default being true.
        switch (attribute) {
          case 0:
            String title = attributes.getString(attribute);
            titleView.setText(title);
            break;

          case 1:
            setSubtitle(attributes.getString(attribute));

            break;

          case 2:
            if (!attributes.getBoolean(attribute, true)) {
              ViewUtils.setBackgroundCompat(findViewById(R.id.settingStatusService), (Drawable) null);
            }
            break;
        }
      }

      attributes.recycle();
    }
  }

  /**
   * Only changes visibility and text; unlike StatusButton it never touches the title's gravity.
   */
  private void setSubtitle(String subtitle) {
    int subtitleVisibility = subtitle.length() == 0 ? View.GONE : View.VISIBLE;
    subtitleView.setVisibility(subtitleVisibility);
    subtitleView.setText(subtitle);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    titleView.setEnabled(enabled);
    subtitleView.setEnabled(enabled);
    // The switch is disabled along with the text, so a disabled row cannot be toggled through it.
    toggleSwitch.setEnabled(enabled);
  }
}
