/*
 * Tip entry that reports NEW_ARRIVE_TIP and builds a NewArriveTipViewFactory bound to itself.
 */
package unnamed;

public final class NewArriveTipFlowItem extends UuidItem {
    @Override
    public final FlowItemType getType() {
        return FlowItemType.NEW_ARRIVE_TIP;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new NewArriveTipViewFactory(this);
    }
}
