package unnamed;

/**
 * Find-in-page result: the 1-based active match (0 when none) and the number of matches.
 */
public class FindResultEvent {
    public final int activeIndex;
    public final int matchCount;

    public FindResultEvent(int activeIndex, int matchCount) {
        this.activeIndex = activeIndex;
        this.matchCount = matchCount;
    }
}
