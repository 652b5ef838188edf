package unnamed;

import com.opera.newsflow.sourceadapter.oupeng.OupengNewsItem;

/**
 * Sort key of a first-party news item: the server's sequence number, lowest first.
 */
public final class OupengNewsAction implements ComparableItem {
    final OupengNewsItem item;

    public OupengNewsAction(final OupengNewsItem item) {
        this.item = item;
    }

    @Override
    public final int compareTo(final ComparableItem another) {
        final long otherSequence = ((OupengNewsAction) another).item.sequence;
        return item.sequence < otherSequence ? -1 : item.sequence == otherSequence ? 0 : 1;
    }
}
