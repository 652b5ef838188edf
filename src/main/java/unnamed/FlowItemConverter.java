package unnamed;

/**
 * Converts between raw data objects and data-backed flow items, in both directions.
 */
public interface FlowItemConverter {
    DataFlowItem toFlowItem(Object obj);

    Object toData(DataFlowItem dataFlowItem);
}
