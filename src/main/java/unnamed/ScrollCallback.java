package unnamed;

/**
 * What FeedLayout tells its page about the list's scrolling. totalScroll is the vertical distance
 * scrolled since the list was attached.
 */
public interface ScrollCallback {
    void onScrolled(int dx, int dy, int totalScroll);

    void onScrollIdle(int dx, int dy, int totalScroll);
}
