/*
 * Tip entry that reports NEW_CONTENT_REFRESH_TIP and builds a NewContentRefreshTipViewFactory
 * bound to itself.
 */
package unnamed;

public final class NewContentRefreshTipFlowItem extends UuidItem {
    @Override
    public final FlowItemType getType() {
        return FlowItemType.NEW_CONTENT_REFRESH_TIP;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new NewContentRefreshTipViewFactory(this);
    }
}
