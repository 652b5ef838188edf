/*
 * Identity ListProcessor: each method returns the list it was given. ChainedListProcessor falls
 * back to it when no delegate is supplied.
 */
package unnamed;

import java.util.List;

public final class PassThroughProcessor implements ListProcessor {
  @Override
  public final List<FlowItem> processAll(List<FlowItem> flowItems) {
    return flowItems;
  }

  @Override
  public final List<FlowItem> processBefore(List<FlowItem> flowItems, int i) {
    return flowItems;
  }

  @Override
  public final List<FlowItem> processFrom(List<FlowItem> flowItems, int i) {
    return flowItems;
  }
}
