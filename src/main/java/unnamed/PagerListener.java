/*
 * Page-change listener that asks the channel for more jokes once scrolling stops near either end
 * of the list.
 */
package unnamed;

import android.support.v4.view.ViewPager;

final class PagerListener extends ViewPager.SimpleOnPageChangeListener {
    final JokeDetailFragment fragment;

    PagerListener(final JokeDetailFragment f) {
        fragment = f;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(final int i) {
        // State 0 is ViewPager's idle state, so the checks run only after a swipe settles.
        if (i == 0) {
            // Load more once the current page is within 6 pages of either end
            if (!fragment.items.isEmpty() && !fragment.loading
                    && DeviceInfoUtils.isConnected(AppEnvironment2.getAppContext())) {
                final int currentPosition = fragment.pager.currentPage;
                // With 30 items, page 3 calls refresh, page 20 falls into the empty middle branch,
                // and page 24 calls loadMore because 24 is not below 30 - 6 = 24.
                if (currentPosition <= 6) {
                    fragment.loading = true;
                    fragment.channel.refresh();
                } else if (fragment.items.size() > 6 && currentPosition < fragment.items.size() - 6) {
                } else {
                    fragment.loading = true;
                    fragment.channel.loadMore();
                }
            }
        }
    }
}
