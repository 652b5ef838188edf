/*
 * Creates channel pages from a feed item list and its timestamp, returning a new page on each
 * call.
 */
package unnamed;

import java.util.List;

/**
 * Builds channel pages.
 */
public final class PageFactory {
    public static ChannelPage createPage(List<FlowItem> items, long timestamp) {
        return new ChannelPage(items, timestamp);
    }
}
