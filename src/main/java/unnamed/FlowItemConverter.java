/*
 * Converts a DataFlowItem to and from an untyped Object used as its JSON form.
 */
package unnamed;

public interface FlowItemConverter {
    DataFlowItem fromJson(Object obj);

    Object toJson(DataFlowItem dataFlowItem);
}
