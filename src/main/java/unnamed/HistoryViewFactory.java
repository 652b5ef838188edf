/*
 * Builds the HistoryCard binder for a HistoryFlowItem only once and caches it on the item, so
 * every factory for that item, and every call, returns the same binder.
 */
package unnamed;

public final class HistoryViewFactory implements FlowViewFactory {
    private HistoryFlowItem item;

    public HistoryViewFactory(HistoryFlowItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        HistoryFlowItem item = this.item;
        if (item.binder == null) {
            item.binder = new HistoryCard(item);
        }
        return item.binder;
    }
}
