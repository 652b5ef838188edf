/*
 * Adds a usage card when FeatureToggles returns a type for the item count. processAll and
 * processFrom insert it themselves without calling the delegate, while processBefore only passes
 * through.
 */
package unnamed;

import java.util.List;

public final class TailAdProcessor extends ChainedListProcessor {
  @Override
  public final List<FlowItem> processAll(List<FlowItem> flowItems) {
    UsageType usageType =
        FeatureToggles.getInstance().getUsageType(flowItems.size());
    if (usageType != null) {
      // The card goes after the 20th item at most: with 8 items it is appended, and with 30 it
      // lands at index 20.
      int index = Math.min(flowItems.size(), 20);
      flowItems.add(index, new CardFlowItem(usageType));
    }
    return flowItems;
  }

  @Override
  public final List<FlowItem> processFrom(List<FlowItem> flowItems, int i) {
    // Only items from index i onward are counted, and the card is appended at the end of the list.
    UsageType usageType =
        FeatureToggles.getInstance().getUsageType(flowItems.size() - i);
    if (usageType != null) {
      flowItems.add(new CardFlowItem(usageType));
    }
    return flowItems;
  }

  @Override
  public final List<FlowItem> processBefore(List<FlowItem> flowItems, int i) {
    return super.processBefore(flowItems, i);
  }
}
