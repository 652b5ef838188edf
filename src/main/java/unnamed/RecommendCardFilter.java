/*
 * Matches NewsItemWrapper items; RecommendChannel uses it for the items folded into the history
 * footer.
 */
package unnamed;

final class RecommendCardFilter implements AdFilter {
    private final RecommendChannel owner;

    RecommendCardFilter(RecommendChannel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(FlowItem item) {
        return item instanceof NewsItemWrapper;
    }
}
