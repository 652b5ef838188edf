package unnamed;

import com.opera.android.favorites.FolderPreviewLayout;

/**
 * Requests a layout of the preview when the favorite tree changes. Between onBatchStart and
 * onBatchEnd, requests are held back and merged into one at the end.
 */
public final class FolderPreviewRefresher implements FavoriteTreeListener {
    private boolean suspended;
    private boolean layoutPending;
    final FolderPreviewLayout layout;

    private FolderPreviewRefresher(final FolderPreviewLayout layout) {
        this.layout = layout;
    }

    public FolderPreviewRefresher(final FolderPreviewLayout layout, final byte marker) {
        this(layout);
    }

    public final void onBatchStart() {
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
    public final void onInvalidated() {
        if (this.checkSuspended()) {
            return;
        }
    }

    public final void onItemChanged(final DisplayItem entry, final ItemChange change) {
        if (!this.checkSuspended()) {
            this.layout.requestLayout();
        }
    }

    public final void onItemAdded(final FavoriteFolder entry, final DisplayItem inserted) {
        // Additions cause no layout while the shared enabled flag is set, as during edit mode.
        // During a batch they still mark one as pending.
        if (!this.checkSuspended()
          && !FolderPreviewLayout.isSharedEnabled()) {
            this.layout.requestLayout();
        }

    }

    public final void onFolderChanged(final FavoriteFolder entry) {
        // Only a ManagedFolder change triggers a layout.
        if (!this.checkSuspended()
          && entry instanceof ManagedFolder) {
            this.layout.requestLayout();
        }
    }

    public final void onBatchEnd() {
        this.suspended = false;
        if (this.layoutPending) {
            this.layoutPending = false;
            this.layout.requestLayout();
        }
    }
}
