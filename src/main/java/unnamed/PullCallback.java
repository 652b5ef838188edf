package unnamed;

/**
 * What FeedLayout tells its page as the pull-to-refresh header changes state.
 */
public interface PullCallback {
    /** A pull started: drop the refresh hint and the auto-refresh timer. */
    void stopRefresh();

    /** The header is back at rest: restart the auto-refresh timer. */
    void resumeRefresh();

    /** The header reached the refreshing state: load new content. */
    void refreshIfNeeded();

    /** The feed was expanded (true) or sent home (false) by the header. */
    void setSelectedState(boolean visible);

    /** The header, and the list under it, moved to height while in the state stateId. */
    void onHeaderMoved(int stateId, float height);
}
