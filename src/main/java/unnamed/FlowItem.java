/*
 * Contract for a flow entry, which gives its type and visibility and creates the FlowViewFactory
 * that in turn creates its FlowItemBinder.
 */
package unnamed;

public interface FlowItem {
    FlowItemType getType();

    boolean isVisible();
    FlowViewFactory createViewFactory();
}
