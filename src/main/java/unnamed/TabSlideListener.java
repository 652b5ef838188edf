/*
 * Feed listener that slides the intercept frame and the tab bar as the feed moves between list and
 * news mode, and recolors the tab indicator when tabs are enabled or disabled.
 */
package unnamed;

import android.view.View;

import com.opera.newsflow.custom_views.SlidingTabLayout;

final class TabSlideListener implements NewsFlowListener {
    private int tabOffsetRange;
    final int tabHeight;
    final SlidingTabLayout tabLayout;
    final NewsflowPageView owner;

    TabSlideListener(final NewsflowPageView owner, int tabHeight,
                     SlidingTabLayout tabLayout) {
        this.owner = owner;
        this.tabHeight = tabHeight;
        this.tabLayout = tabLayout;

        // Fixed at construction from the page's newsflowHeight, e.g. 600 - 48 = 552 pixels.
        this.tabOffsetRange = owner.newsflowHeight - this.tabHeight;
    }

    /**
     * offset scales the range into pixels; news mode passes 1 and leaving it passes 0. The frame
     * moves up by that many pixels and the scroll listener gets the same value.
     */
    private void applyOffset(float offset) {
        if (owner.scrollListener != null) {
            owner.scrollListener.onOffsetChanged((int) (this.tabOffsetRange * offset), true, true);
        }
        int offsetVal = (int) (this.tabOffsetRange * offset);
        owner.interceptFrame.setTranslationY(-offsetVal);
        // Any running animation of the bar is cancelled so it cannot override the translation set
        // below.
        owner.tabBarContainer.animate().cancel();
        // top is the remaining distance: the bar is fully shown when top ≤ tabHeight, partly slid
        // up below 2 × tabHeight, and hidden otherwise. With range 552 and tabHeight 48: offset
        // 0.9 gives 496, top 56, translation 48 - 56 = -8; offset 1 gives top 0 and translation 0;
        // offset 0 gives top 552 and GONE.
        int top = tabOffsetRange - offsetVal;
        if (top <= this.tabHeight) {
            owner.tabBarContainer.setTranslationY(0);
            owner.tabBarContainer.setVisibility(View.VISIBLE);
        } else if (top < this.tabHeight * 2){
            owner.tabBarContainer.setVisibility(View.VISIBLE);
            owner.tabBarContainer.setTranslationY(tabHeight - (tabOffsetRange - offsetVal));
        } else {
            owner.tabBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final SlidingTabLayout getTabLayout() {
        return this.tabLayout;
    }

    @Override
    public final void onSwipeProgress(float offset) {
        applyOffset(offset);
    }

    @Override
    public final void onNewsModeChanged(boolean newsMode) {
        applyOffset(newsMode ? 1 : 0);
    }

    @Override
    public final void onTabsEnabledChanged(boolean enabled) {
        // The flag picks one of two color resources. The custom colorizer is cleared so the
        // default colorizer, now holding this single color, draws the indicator.
        int color = enabled ? 2131362007 : 2131362006;
        int[] colors = {owner.context.getResources().getColor(color)};
        tabLayout.tabStrip.customColorizer = null;
        tabLayout.tabStrip.defaultColorizer.indicatorColors = colors;
        tabLayout.tabStrip.invalidate();
    }
}
