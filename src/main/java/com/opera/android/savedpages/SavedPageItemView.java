/*
 * A night-mode-aware row view for one saved page. Once the layout is inflated, onFinishInflate
 * looks up the icon, content, title, date, size, path and edit-state child views by id. It keeps
 * them in public fields so outside code can fill them in without repeated lookups. itemActions is
 * a public field that the class itself never reads or sets.
 */
package com.opera.android.savedpages;

import com.opera.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.android.custom_views.EditStateImageView;
import com.opera.android.nightmode.NightModeRelativeLayout;

import unnamed.SavedPage;

public class SavedPageItemView extends NightModeRelativeLayout {

    public SavedPage itemActions;

    public View contentView;
    public ImageView iconView;
    public TextView titleView;
    public TextView dateView;
    public TextView sizeView;
    public TextView pathView;
    public EditStateImageView editStateView;

    public SavedPageItemView(Context context) {
        super(context);
    }

    public SavedPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SavedPageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This runs only after the XML children exist. Until then every view field is null, so
        // callers must not use them before inflation finishes.
        iconView = (ImageView) findViewById(R.id.thumbnail_icon);
        contentView = findViewById(R.id.thumbnail_content);
        titleView = (TextView) findViewById(R.id.thumbnail_title);
        dateView = (TextView) findViewById(R.id.thumbnail_date);
        sizeView = (TextView) findViewById(R.id.thumbnail_size);
        pathView = (TextView) findViewById(R.id.thumbnail_path);
        editStateView = (EditStateImageView) findViewById(R.id.thumbnail_edit);
    }
}
