/*
 * Tip entry for a last read position: it stores a long position and a showTip flag, reports
 * LAST_POSITION_TIP, and builds a LastPositionTipViewFactory bound to itself.
 */
package unnamed;

public final class LastPositionTipFlowItem extends UuidItem {
    public long position;
    public boolean showTip;

    public LastPositionTipFlowItem(long position, boolean showTip) {
        this.position = position;
        this.showTip = showTip;
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.LAST_POSITION_TIP;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new LastPositionTipViewFactory(this);
    }
}
