package unnamed;

import com.opera.android.downloads.DownloadsFragmentContent;

/**
 * Keeps the downloads screen in step with the bus: the sections reload when a download changes,
 * and follow the screen's edit mode.
 */
public final class DownloadsEventHandler {
    final DownloadsFragmentContent content;

    public DownloadsEventHandler(DownloadsFragmentContent content) {
        this.content = content;
    }

    @Subscribe
    public final void onDownloadChanged(StateChangedEvent event) {
        content.downloadedSection.reload();
        content.downloadingSection.reload();
    }

    @Subscribe
    public final void onEditModeChanged(EditModeEvent event) {
        content.setEditMode(event.enabled);
    }
}
