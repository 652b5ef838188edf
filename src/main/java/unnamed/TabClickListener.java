package unnamed;

import android.view.View;

import com.opera.newsflow.custom_views.SlidingTabLayout;

/**
 * A tap on a tab of a SlidingTabLayout shows that tab's page and tells the layout's
 * TabSelectListener, if any.
 */
public final class TabClickListener implements View.OnClickListener {
    private final SlidingTabLayout layout;

    public TabClickListener(SlidingTabLayout layout, byte unused) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        TabStrip strip = SlidingTabLayout.getTabStrip(layout);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (view == strip.getChildAt(i)) {
                SlidingTabLayout.getViewPager(layout).setCurrentItem(i);
                TabSelectListener listener = SlidingTabLayout.getTabSelectListener(layout);
                if (listener != null) {
                    listener.onTabSelected(i);
                }
                return;
            }
        }
    }
}
