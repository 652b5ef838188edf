/*
 * Page indicator driven by a ViewPager. It moves its current page only when a page becomes
 * selected; scroll progress and scroll-state changes are ignored.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class CustomViewPagerIndicator extends PageIndicatorView implements OnPageChangeListener {

    public CustomViewPagerIndicator(Context context) {
        super(context);
    }

    public CustomViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public final void onPageSelected(int position) {
        setCurrentPage(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) { }
}
