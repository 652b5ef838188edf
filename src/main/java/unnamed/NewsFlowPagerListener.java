/*
 * Page-change listener for NewsFlowView that ignores scroll events. On each page selection it
 * marks only the page at that position as selected, through selectPage.
 */
package unnamed;

import android.support.v4.view.ViewPager;

final class NewsFlowPagerListener implements ViewPager.OnPageChangeListener {
    final NewsFlowView owner;

    NewsFlowPagerListener(NewsFlowView view) {
        owner = view;
    }

    @Override
    public final void onPageScrolled(int position, float v, int i1) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int position) {
        owner.selectPage(position);
    }
}
