/*
 * Orders ChannelPage objects by ascending timestamp with Long.compare, so older pages sort first
 * and equal timestamps compare as 0.
 */
package unnamed;

import java.util.Comparator;

public final class PageTimeComparator implements Comparator {
    final ChannelHost channel;

    public PageTimeComparator(ChannelHost channel) {
        this.channel = channel;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ChannelPage first = (ChannelPage) o1;
        ChannelPage second = (ChannelPage) o2;
        return Long.compare(first.timestamp, second.timestamp);
    }
}
