/*
 * Holds one Novel17kItemFlowItem and returns a new Novel17kItemCard for it on each
 * createViewBinder call.
 */
package unnamed;

public final class Novel17kItemViewFactory implements FlowViewFactory {
    private Novel17kItemFlowItem item;

    public Novel17kItemViewFactory(Novel17kItemFlowItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new Novel17kItemCard(this.item);
    }
}
