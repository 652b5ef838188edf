/*
 * Orders Toutiao items so that pinned items, whose label equals a shared current URL, sort after
 * unpinned ones. Items of the same kind sort newest first by behotTime. Comparing against any
 * other ComparableItem type throws ClassCastException.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.newsflow.sourceadapter.toutiao.ToutiaoNewsItem;

public final class ToutiaoComparator implements ComparableItem {
    final ToutiaoNewsItem item;

    public ToutiaoComparator(ToutiaoNewsItem item) {
        this.item = item;
    }

    private boolean isPinned() {
        // The shared URL is filled lazily from a string resource whenever it is empty.
        if (TextUtils.isEmpty(ToutiaoNewsItem.getCurrentUrl())) {
            ToutiaoNewsItem.setCurrentUrl(AppEnvironment2.getAppContext().getString(2131427884));
        }
        return ToutiaoNewsItem.getCurrentUrl().equals(item.label);
    }

    @Override
    public int compareTo(ComparableItem another) {
        ToutiaoComparator anotherItem = (ToutiaoComparator) another;
        return isPinned() ^ anotherItem.isPinned() ? isPinned() ? 1 : -1 : Long.compare(anotherItem.item.behotTime, item.behotTime);
    }
}
