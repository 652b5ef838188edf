/*
 * Holds two fixed TabView pages, built once in the constructor, and hands their panel views to the
 * pager. Each page's content view is also the object the pager keeps for that page.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The two pages of the bookmarks and history screen: bookmarks first, then history.
 */
public final class TabPagerAdapter extends PagerAdapter {
    private final TabView[] tabs;

    public TabPagerAdapter(Context context) {
        tabs = new TabView[] {
            new TabView(new BookmarkPanel(context), 0),
            new TabView(new HistoryPanel(context), 1)
        };
    }

    public final TabView tabAt(int position) {
        return tabs[position];
    }

    @Override
    public final int getCount() {
        return tabs.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A content view still attached to another parent is detached first, because a view can
        // have only one parent and addView would throw otherwise.
        View content = tabs[position].getContentView();
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        container.addView(content);
        return content;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
