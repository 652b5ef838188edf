/*
 * Single-method factory that each FlowItem returns to build its FlowItemBinder.
 */
package unnamed;

public interface FlowViewFactory {
    FlowItemBinder createViewBinder();
}
