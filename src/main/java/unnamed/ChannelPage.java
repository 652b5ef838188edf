package unnamed;

import java.util.List;

/**
 * One page of a channel's feed as a request returned it: its rows and when it was fetched.
 */
public final class ChannelPage {
    public final long timestamp;
    private final List<FlowItem> items;

    ChannelPage(List<FlowItem> items, long timestamp) {
        this.items = items;
        this.timestamp = timestamp;
    }

    public final List<FlowItem> getItems() {
        return items;
    }

    public final int getItemCount() {
        return items.size();
    }

    public final FlowItem getItem(int index) {
        return items.get(index);
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }
}
