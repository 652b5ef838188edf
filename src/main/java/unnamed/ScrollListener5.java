package unnamed;

/**
 * The scrollable content a ScrollController moves.
 */
public interface ScrollListener5 {
    /** Scrolls the content by the given number of pixels. */
    void onScrollBy(int dx, int dy);
}
