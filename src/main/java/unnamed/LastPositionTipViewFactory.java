/*
 * Holds one LastPositionTipFlowItem and returns a new LastPositionTipCard for it on each
 * createViewBinder call.
 */
package unnamed;

public final class LastPositionTipViewFactory implements FlowViewFactory {
    private LastPositionTipFlowItem item;

    public LastPositionTipViewFactory(LastPositionTipFlowItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new LastPositionTipCard(this.item);
    }
}
