/*
 * FlowItem that also exposes its provider type and the underlying DataItem.
 */
package unnamed;

public interface DataFlowItem extends FlowItem {
    NewsProviderType getSource();

    DataItem getData();
}
