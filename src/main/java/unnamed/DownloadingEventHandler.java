package unnamed;

/**
 * Reloads the in-progress section whenever a download changes, while the section is attached.
 */
public final class DownloadingEventHandler {
    final DownloadsSectionView section;

    public DownloadingEventHandler(DownloadsSectionView section) {
        this.section = section;
    }

    @Subscribe
    public final void onDownloadChanged(StateChangedEvent event) {
        section.reload();
    }
}
