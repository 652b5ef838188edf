package unnamed;

/**
 * The bookmark panel's sync listener: after a successful sync the rows are rebuilt, because the
 * sync may have changed or reordered bookmarks.
 */
final class BookmarkEventListener implements SyncListener {
    final BookmarkPanel panel;

    private BookmarkEventListener(BookmarkPanel panel) {
        this.panel = panel;
    }

    BookmarkEventListener(BookmarkPanel panel, byte unused) {
        this(panel);
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onBuildRequest(ResultSink sink) {
    }

    @Override
    public final void onSessionChanged(boolean success) {
        if (success && panel.adapter != null) {
            panel.rebuildVisibleItems();
            panel.adapter.notifyDataSetChanged();
            panel.updateEmptyView();
        }
    }
}
