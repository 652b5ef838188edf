/*
 * ListProcessor that forwards each call to a delegate, so subclasses can call super to run the
 * rest of a chain before their own step.
 */
package unnamed;

import java.util.List;

public class ChainedListProcessor implements ListProcessor {
  private ListProcessor delegate;

  public ChainedListProcessor() {
    this(null);
  }

  public ChainedListProcessor(ListProcessor listProcessor) {
    if (listProcessor != null) {
    } else {
      // A missing delegate becomes a PassThroughProcessor, so delegate is never null and super
      // calls return the list unchanged.
      listProcessor = new PassThroughProcessor();
    }
    this.delegate = listProcessor;
  }

  @Override
  public List<FlowItem> processAll(List<FlowItem> items) {
    return delegate.processAll(items);
  }

  @Override
  public List<FlowItem> processFrom(List<FlowItem> items, int startIndex) {
    return delegate.processFrom(items, startIndex);
  }

  @Override
  public List<FlowItem> processBefore(List<FlowItem> items, int endIndex) {
    return delegate.processBefore(items, endIndex);
  }
}
