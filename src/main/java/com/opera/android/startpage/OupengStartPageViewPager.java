/*
 * Wraps CollapsingHeaderLayout so that page changes go to an OupengPageChangeListener bound to
 * this view, and so that touch interception cannot crash.
 */
package com.opera.android.startpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.CollapsingHeaderLayout;
import unnamed.OupengPageChangeListener;
import unnamed.PageChangeListener2;

public class OupengStartPageViewPager extends CollapsingHeaderLayout {
    public OupengStartPageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final PageChangeListener2 createPageListener() {
        return new OupengPageChangeListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // IllegalArgumentException and ArrayIndexOutOfBoundsException from the parent's
        // interception are swallowed, and false is returned, so the event is not intercepted and
        // passes on to the children.
        try {
            return super.onInterceptTouchEvent(e);
        } catch (IllegalArgumentException ex) {
            return false;
        } catch (ArrayIndexOutOfBoundsException e2) {
            return false;
        }
    }
}
