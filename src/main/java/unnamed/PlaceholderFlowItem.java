/*
 * Placeholder entry that reports type DUMMY, is never visible, and yields a PlaceholderViewFactory
 * instead of a DummyViewFactory.
 */
package unnamed;

public final class PlaceholderFlowItem implements FlowItem {
    @Override
    public final FlowItemType getType() {
        return FlowItemType.DUMMY;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new PlaceholderViewFactory();
    }
}
