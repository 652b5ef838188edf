/*
 * Matches NewsItemWrapper and HistoryFlowItem items, so the main splitter treats the history
 * footer as a match too.
 */
package unnamed;

final class RecommendFilter implements AdFilter {
    private final RecommendChannel owner;

    RecommendFilter(RecommendChannel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(FlowItem item) {
        return item instanceof NewsItemWrapper || item instanceof HistoryFlowItem;
    }
}
