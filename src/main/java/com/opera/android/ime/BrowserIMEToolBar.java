/*
 * A toolbar whose one wired button posts an ImeToolBarClosedEvent and then hides the bar.
 */
package com.opera.android.ime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.opera.android.nightmode.NightModeLinearLayout;

import unnamed.EventBus;
import unnamed.ImeToolBarClosedEvent;

public class BrowserIMEToolBar extends NightModeLinearLayout implements View.OnClickListener {
    public BrowserIMEToolBar(final Context context) {
        super(context);
    }

    public BrowserIMEToolBar(final Context context, final AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case 2131558609:
                EventBus.post(new ImeToolBarClosedEvent());
                // Visibility 8 is GONE, so the hidden bar also gives up its layout space.
                this.setVisibility(8);
            default:
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.findViewById(2131558609).setOnClickListener((View.OnClickListener) this);
    }
}
