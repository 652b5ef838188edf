package unnamed;

import com.opera.android.favorites.FolderPreviewLayout;

/**
 * Requests a layout of the preview when the favorite tree changes. Between onUnloaded and
 * onUpdated (a batch), requests are held back and merged into one at the end.
 */
public final class FolderPreviewRefresher implements FavoritesObserver {
    private boolean suspended;
    private boolean layoutPending;
    final FolderPreviewLayout layout;

    private FolderPreviewRefresher(final FolderPreviewLayout layout) {
        this.layout = layout;
    }

    public FolderPreviewRefresher(final FolderPreviewLayout layout, final byte marker) {
        this(layout);
    }

    public final void onUnloaded() {
        this.suspended = true;
    }

    // Records that a layout was skipped while updates are suspended.
    private boolean checkSuspended() {
        this.layoutPending |= this.suspended;
        return this.suspended;
    }

    /**
     * Outside a batch, an invalidation does nothing; inside one, it only marks a layout as
     * pending.
     */
    public final void onMoved() {
        if (this.checkSuspended()) {
            return;
        }
    }

    public final void onChanged(final DisplayItem entry, final ItemChange change) {
        if (!this.checkSuspended()) {
            this.layout.requestLayout();
        }
    }

    public final void onChildAdded(final FavoriteFolder2 entry, final DisplayItem inserted) {
        // Additions cause no layout while the shared enabled flag is set, as during edit mode.
        // During a batch they still mark one as pending.
        if (!this.checkSuspended()
          && !FolderPreviewLayout.isSharedEnabled()) {
            this.layout.requestLayout();
        }

    }

    public final void onAdded(final FavoriteFolder2 entry) {
        // Only a change of a stored folder triggers a layout.
        if (!this.checkSuspended()
          && entry instanceof StoredItem) {
            this.layout.requestLayout();
        }
    }

    public final void onUpdated() {
        this.suspended = false;
        if (this.layoutPending) {
            this.layoutPending = false;
            this.layout.requestLayout();
        }
    }
}
