package unnamed;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;

/**
 * Shows the state of account sync on the bookmarks and history screen: running while a request is
 * built, then success or failure; a reset clears it.
 */
public final class SyncStateListener implements SyncListener {
    final BookmarkHistoryView view;

    private SyncStateListener(BookmarkHistoryView view) {
        this.view = view;
    }

    public SyncStateListener(BookmarkHistoryView view, byte unused) {
        this(view);
    }

    @Override
    public final void onReset() {
        BookmarkHistoryView.applySyncState(view, SyncState.BOOKMARK_SYNC_STATE_NONE);
    }

    @Override
    public final void onBuildRequest(ResultSink sink) {
        BookmarkHistoryView.applySyncState(view, SyncState.BOOKMARK_SYNC_STATE_START);
    }

    @Override
    public final void onSessionChanged(boolean success) {
        BookmarkHistoryView.applySyncState(view, success
                ? SyncState.BOOKMARK_SYNC_STATE_SUCCESS : SyncState.BOOKMARK_SYNC_STATE_FAILED);
    }
}
