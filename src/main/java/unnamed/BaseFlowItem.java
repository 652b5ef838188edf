/*
 * Abstract FlowItem base whose getType returns null unless a subclass overrides it;
 * createViewFactory is left to subclasses.
 */
package unnamed;

public abstract class BaseFlowItem implements FlowItem {
    private boolean visible;

    @Override
    public FlowItemType getType() {
        return null;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }
}
