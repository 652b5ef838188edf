package unnamed;

/**
 * Listener set on a feed page (FeedController.setCallback) for its list scrolling and visibility.
 */
public interface FeedScrollListener {
    void onScrolled(FeedController page, int dx, int dy, int totalScroll);

    void onScrollIdle(FeedController page, int dx, int dy, int totalScroll);

    void onVisibilityChanged(FeedController page, boolean visible);
}
