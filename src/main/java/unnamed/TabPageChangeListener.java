/*
 * Turns pager callbacks into updates of the layout's tab strip and its selection position and
 * offset, then passes each callback on to the layout's own listener. The last state from
 * onPageScrollStateChanged decides whether onPageSelected snaps the strip to the new page itself
 * or leaves that to onPageScrolled.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.opera.newsflow.custom_views.SlidingTabLayout;

/**
 * Keeps a SlidingTabLayout in step with its pager: the indicator and the scroll follow a swipe,
 * and the selected page's tab is marked selected. Each change is passed on to the layout's own
 * page listener, if it has one.
 */
public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SlidingTabLayout layout;
    /**
     * Starts at 0, the value of ViewPager.SCROLL_STATE_IDLE, so a selection made before any scroll
     * still snaps the strip.
     */
    private int scrollState;

    public TabPageChangeListener(SlidingTabLayout layout, byte unused) {
        this.layout = layout;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabStrip strip = SlidingTabLayout.getTabStrip(layout);
        int count = strip.getChildCount();
        // An empty strip or a position outside its children is ignored, so getChildAt below never
        // gets a bad index, and the layout's listener hears nothing of that scroll.
        if (count != 0 && position >= 0 && position < count) {
            strip.onViewPagerPageChanged(position, positionOffset);
            SlidingTabLayout.setSelectedPosition(layout, position);
            SlidingTabLayout.setSelectionOffset(layout, positionOffset);
            View tab = strip.getChildAt(position);
            // The scroll offset is the part of the current tab's width already swiped. For
            // example, at offset 0.5 over a 200 px tab the layout is asked to scroll 100 px past
            // the tab's start.
            SlidingTabLayout.requestScrollToTab(layout, position, (int) (positionOffset * tab.getWidth()));
            ViewPager.OnPageChangeListener listener = SlidingTabLayout.getPageChangeListener(layout);
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // This is stored before the call is passed on, so onPageSelected can tell whether a swipe
        // is under way.
        scrollState = state;
        ViewPager.OnPageChangeListener listener = SlidingTabLayout.getPageChangeListener(layout);
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        TabStrip strip = SlidingTabLayout.getTabStrip(layout);
        // During a swipe onPageScrolled has already moved the indicator.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            strip.onViewPagerPageChanged(position, 0f);
            SlidingTabLayout.setSelectedPosition(layout, position);
            SlidingTabLayout.setSelectionOffset(layout, 0f);
            SlidingTabLayout.requestScrollToTab(layout, position, 0);
        }
        // This runs on every selection, idle or not, so at most one child stays selected. A
        // position past the last child leaves none selected.
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
        }
        ViewPager.OnPageChangeListener listener = SlidingTabLayout.getPageChangeListener(layout);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
