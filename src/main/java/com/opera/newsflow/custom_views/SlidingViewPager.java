package com.opera.newsflow.custom_views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The joke detail pager. It keeps its adapter and the selected page index in fields, and the
 * adapter marks whether the selected page is the first or the last one. Touches are ignored while
 * the fragment's enter or exit animation runs (animating). pageLocked and changeLocked mark a
 * pending load of earlier or later pages; the fragment's channel listener clears them when the
 * channel answers.
 */
public class SlidingViewPager extends ViewPager {
    public PagerAdapter adapter;
    public int currentPage;
    public boolean atFirstPage;
    public boolean atLastPage;
    public boolean animating;
    public boolean pageLocked;
    public boolean changeLocked;

    public SlidingViewPager(Context context) {
        super(context);
        trackCurrentPage();
    }

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackCurrentPage();
    }

    private void trackCurrentPage() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !animating && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !animating && super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }
}
