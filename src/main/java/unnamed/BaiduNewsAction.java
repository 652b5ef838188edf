package unnamed;

import com.opera.newsflow.sourceadapter.baidu.BaiduNewsItem;

/**
 * Sort key of a Baidu news item: top items first, then newest first by update time.
 */
public final class BaiduNewsAction implements ComparableItem {
    final BaiduNewsItem item;

    public BaiduNewsAction(final BaiduNewsItem item) {
        this.item = item;
    }

    @Override
    public final int compareTo(final ComparableItem another) {
        final BaiduNewsItem other = ((BaiduNewsAction) another).item;
        if (item.isAd() != other.isAd()) {
            return item.isAd() ? -1 : 1;
        }
        final long time = item.getTimestamp();
        final long otherTime = other.getTimestamp();
        return time > otherTime ? -1 : time == otherTime ? 0 : 1;
    }
}
