/*
 * Inserts AdFlowItem slots into a flow-item list after the chained processor has run, spacing them
 * by counts of items the AdFilter matches. The spacing comes from online config: a first gap, a
 * repeat gap and, when loading forward, a minimum number of matching items that must follow each
 * slot. Each public method turns the list into a queue of gaps and hands it to insertAdSlots.
 * processFrom plans only from the items up to the first AD-typed item, and processBefore fills
 * only after the last one. A list with no AD-typed item gets a full placement from the top.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AdInsertionProcessor extends ChainedListProcessor {
  /**
   * Repeat gap, in matching items, between slots. Zero or less turns placement off in every public
   * method.
   */
  private final int interval;
  /**
   * Minimum run of matching items that must follow a slot planned by processFrom. Values of zero
   * or less, or above interval, are replaced there by interval.
   */
  private final int maxAds;
  /**
   * Number of matching items before the first slot when planning from the top of a list.
   */
  private final int firstAdOffset;
  private AdFilter adFilter;

  public AdInsertionProcessor(AdFilter adFilter) {
    this(null, adFilter);
  }

  public AdInsertionProcessor(ListProcessor listProcessor, AdFilter adFilter) {
    super(listProcessor);
    Config2 config = OnlineConfig.getInstance().config;
    this.interval = config.ads.fillRatio;
    this.maxAds = config.ads.minFillRatio;
    this.firstAdOffset = config.ads.allowAdStartPos;
    this.adFilter = adFilter;
  }

  private int countAds(List<FlowItem> items, int start, int end) {
    // end is inclusive and clamped to the last index, so callers may pass items.size(). An empty
    // list clamps end to -1 and counts 0.
    end = Math.min(end, items.size() - 1);
    int adCount = 0;
    for (int i = start; i <= end; i++) {
      if (isAd(items.get(i))) {
        adCount++;
      }
    }
    return adCount;
  }

  // Each entry of indexes is the number of matching items to pass before the next slot.
  private List<FlowItem> insertAdSlots(
      List<FlowItem> items, List<Integer> indexes, int adStart) {
    if (!indexes.isEmpty()) {
      int totalSize = items.size() + indexes.size();
      List<FlowItem> mutableItems = new ArrayList<FlowItem>(totalSize);
      // Entries are removed from the front of the caller's list as slots are placed. -1 after the
      // last entry means no further slot.
      int bufferWindow = indexes.remove(0);
      for (int i = 0; i < items.size(); i++) {
        FlowItem item = items.get(i);
        if (i >= adStart) {
          // A slot goes before the current item once the gap is spent, so no slot is ever appended
          // after the last item. With indexes [2,3] over six matching items M the result is M M A
          // M M M A M.
          if (bufferWindow == 0) {
            mutableItems.add(new AdFlowItem());
            if (indexes.isEmpty()) {
              bufferWindow = -1;
            } else {
              bufferWindow = indexes.remove(0);
            }
          }
          // Only matching items at or after adStart count down the gap. Others, and every item
          // before adStart, are copied without counting.
          if (isAd(item) && bufferWindow > 0) {
            bufferWindow--;
          }
        }
        mutableItems.add(item);
      }
      items = mutableItems;
    }
    return items;
  }

  private boolean isAd(FlowItem item) { return adFilter.matches(item); }

  private List<FlowItem> placeAds(List<FlowItem> items) {
    if (interval > 0) {
      int totalAds = countAds(items, 0, items.size());
      int firstIndex = firstAdOffset;
      int repeatInterval = interval;
      List<Integer> indexes = new ArrayList<Integer>();
      int nextGap = firstIndex;
      // An entry is added only while the running total of gaps is below the count, so a matching
      // item always follows each planned slot and every entry is used. With offset 3, interval 5
      // and 12 matching items the gaps are [3,5], giving slots after the 3rd and 8th.
      while (firstIndex < totalAds) {
        indexes.add(Integer.valueOf(nextGap));
        firstIndex += repeatInterval;
        nextGap = repeatInterval;
      }
      items = insertAdSlots(items, indexes, 0);
    }
    return items;
  }

  @Override
  public final List<FlowItem> processAll(List<FlowItem> items) {
    // The chain runs first, so the slots are spaced over its output.
    List<FlowItem> processedItems = super.processAll(items);
    return placeAds(processedItems);
  }

  @Override
  public final List<FlowItem> processFrom(List<FlowItem> items, int startIndex) {
    items = super.processFrom(items, startIndex);
    if (interval > 0) {
      int effectiveMaxAds = maxAds;
      // With interval 4, a maxAds of 0 or 6 becomes 4, while 2 stays 2.
      if (effectiveMaxAds <= 0 || effectiveMaxAds > interval) {
        effectiveMaxAds = interval;
      }
      int adStartIndex = -1;
      // Only the first AD-typed item matters here; matching items up to and including it are the
      // ones planned for.
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i).getType() == FlowItemType.AD) {
          adStartIndex = i;
          break;
        }
      }
      if (adStartIndex < 0) {
        return placeAds(items);
      }
      int totalAds = countAds(items, 0, adStartIndex);
      int firstIndex = firstAdOffset;
      int repeatInterval = interval;
      List<Integer> indexes = new ArrayList<Integer>();
      // Each planned slot leaves at least effectiveMaxAds counted matching items after it. The
      // first check ensures this for the first slot, the loop keeps at least interval items in
      // hand, and the last branch either uses a full gap or shortens it to effectiveMaxAds.
      if (totalAds >= firstIndex + effectiveMaxAds) {
        indexes.add(Integer.valueOf(firstIndex));
        int extraAds = totalAds - firstIndex;
        int fullIntervals = extraAds / repeatInterval;
        if (fullIntervals > 0) {
          for (int k = 1; k < fullIntervals; k++) {
            indexes.add(Integer.valueOf(repeatInterval));
            extraAds -= repeatInterval;
          }
          // With offset 2, interval 4 and effectiveMaxAds 2, a count of 9 gives [2,4], while a
          // count of 7 gives [2,2]: 5 is below 6 but at least 4.
          if (extraAds >= repeatInterval + effectiveMaxAds) {
            indexes.add(Integer.valueOf(repeatInterval));
          } else if (extraAds >= effectiveMaxAds * 2) {
            indexes.add(Integer.valueOf(effectiveMaxAds));
          }
        }
      }
      // With adStart 0 the gaps are walked over the whole list, including the items past the first
      // AD-typed one.
      items = insertAdSlots(items, indexes, 0);
    }
    return items;
  }

  @Override
  public final List<FlowItem> processBefore(List<FlowItem> items, int startIndex) {
    items = super.processBefore(items, startIndex);
    if (interval > 0) {
      int adStartIndex = -1;
      // Scans from the end to find the last AD-typed item.
      for (int i = items.size() - 1; i >= 0; i--) {
        if (items.get(i).getType() == FlowItemType.AD) {
          adStartIndex = i;
          break;
        }
      }
      if (adStartIndex < 0) {
        return placeAds(items);
      }
      int totalAds = countAds(items, adStartIndex + 1, items.size());
      int repeatInterval = interval;
      List<Integer> indexes = new ArrayList<Integer>();
      int remaining = totalAds;
      // Adds one full-interval entry per started interval. With interval 5 and 12 matching items
      // the gaps are [5,5,5], so slots fall after the 5th and 10th; the third gap runs out with
      // the list.
      while (remaining > 0) {
        indexes.add(Integer.valueOf(repeatInterval));
        remaining -= repeatInterval;
      }
      // Items up to and including the last AD-typed item are copied unchanged.
      items = insertAdSlots(items, indexes, adStartIndex + 1);
    }
    return items;
  }

}
