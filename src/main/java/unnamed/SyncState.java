package unnamed;

/**
 * What the sync button of the bookmarks and history screen shows: nothing, a sync running, the
 * last sync succeeded, or it failed.
 */
public enum SyncState {
    BOOKMARK_SYNC_STATE_NONE,
    BOOKMARK_SYNC_STATE_START,
    BOOKMARK_SYNC_STATE_SUCCESS,
    BOOKMARK_SYNC_STATE_FAILED
}
