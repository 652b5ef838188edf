/*
 * Comparator for sorting guide items; it reads only each item's position field and never uses the
 * card it holds.
 */
package unnamed;

import java.util.Comparator;

import com.opera.android.card.ChannelGuideCard;
import com.opera.android.card.ChannelGuideCard$ChannelGuideItem;

/**
 * Orders channel-guide items by their display position, lowest first.
 */
public final class ChannelGuideItemComparator implements Comparator<ChannelGuideCard$ChannelGuideItem> {
    final ChannelGuideCard card;

    public ChannelGuideItemComparator(final ChannelGuideCard card) {
        this.card = card;
    }

    @Override
    public final int compare(final ChannelGuideCard$ChannelGuideItem a, final ChannelGuideCard$ChannelGuideItem b) {
        // Written with comparisons rather than subtraction. Equal positions give 0, and positions
        // 3 and 1 give 1, which puts position 1 first.
        return a.position < b.position ? -1 : a.position == b.position ? 0 : 1;
    }
}
