/*
 * Holds one Novel17kHeaderFlowItem and returns a new Novel17kHeaderCard for it on each
 * createViewBinder call.
 */
package unnamed;

public final class Novel17kHeaderViewFactory implements FlowViewFactory {
    private Novel17kHeaderFlowItem item;

    public Novel17kHeaderViewFactory(Novel17kHeaderFlowItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new Novel17kHeaderCard(this.item);
    }
}
