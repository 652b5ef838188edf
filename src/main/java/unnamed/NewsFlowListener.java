/*
 * Host-side callbacks for NewsFlowView: it supplies the tab strip and hears news-mode,
 * swipe-progress and tabs-enabled changes.
 */
package unnamed;

import com.opera.newsflow.custom_views.SlidingTabLayout;

public interface NewsFlowListener {
    SlidingTabLayout getTabLayout();
    void onNewsModeChanged(boolean newsMode);
    void onSwipeProgress(float progress);
    void onTabsEnabledChanged(boolean enabled);
}
