package unnamed;

/**
 * Told by both downloads sections when their items or selection change. Edit mode ends once the
 * screen has no entries left.
 */
public final class SectionListener {
    final DownloadsContent content;

    public SectionListener(DownloadsContent content) {
        this.content = content;
    }

    final void onSectionChanged(DownloadsSectionView section) {
        if (content.getItemCount() == 0) {
            content.exitEditMode();
        }
    }
}
