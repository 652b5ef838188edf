/*
 * Wraps the caller's list directly, so later changes to that list show through size and get.
 */
package unnamed;

import java.util.List;

/**
 * ItemCollection over a list, which it reads without copying.
 */
public final class ListItemCollection implements ItemCollection {
    private final List<FlowItem> items;

    public ListItemCollection(List<FlowItem> items) {
        this.items = items;
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final FlowItem get(int index) {
        // With three items, get(-1) and get(3) return null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
