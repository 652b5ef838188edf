package com.opera.android.ongoing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import unnamed.KeyEventHandler;

/**
 * Root of an overlay window: hardware key events (back, home...) go to its handler first.
 */
public class HardwareKeyDetectRelativeLayout extends RelativeLayout {
    public KeyEventHandler keyEventHandler;

    public HardwareKeyDetectRelativeLayout(Context context) {
        super(context);
    }

    public HardwareKeyDetectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.keyEventHandler.onKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
