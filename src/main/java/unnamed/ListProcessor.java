/*
 * Rewrites a flow-item list, whole or relative to an index, returning the result.
 */
package unnamed;

import java.util.List;

public interface ListProcessor {
  List<FlowItem> processAll(List<FlowItem> items);

  List<FlowItem> processBefore(List<FlowItem> items, int index);

  List<FlowItem> processFrom(List<FlowItem> items, int index);
}
