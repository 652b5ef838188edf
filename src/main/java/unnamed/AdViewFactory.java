/*
 * Wraps one AdFlowItem and builds a new AdItemViewBinder for it on every createViewBinder call.
 */
package unnamed;

public final class AdViewFactory implements FlowViewFactory {
    private AdFlowItem item;

    public AdViewFactory(AdFlowItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new AdItemViewBinder(this.item);
    }
}
