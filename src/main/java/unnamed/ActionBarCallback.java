package unnamed;

/**
 * Told how far the action bar has moved while it animates, so a page view can follow it.
 */
public interface ActionBarCallback {
    void onScroll(int scrollY);
}
