/*
 * History entry that groups other flow items: it holds its own copy of the given list, a random
 * UUID string id, and a binder slot that HistoryViewFactory fills on first use and then reuses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class HistoryFlowItem implements FlowItem {
    public FlowItemBinder binder;
    public List<FlowItem> items;
    private boolean visible;
    public String id = UUID.randomUUID().toString();

    public HistoryFlowItem(List<FlowItem> flowItems) {
        // Copying the list means later changes to the caller's list don't reach this item; a null
        // argument throws NullPointerException.
        this.items = new ArrayList<>(flowItems);
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.HISTORY;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new HistoryViewFactory(this);
    }

    public final boolean hasItems() {
        return !this.items.isEmpty();
    }
}
