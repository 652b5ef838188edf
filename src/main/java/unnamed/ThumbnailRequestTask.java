package unnamed;

import com.opera.android.TabContainer;

/**
 * Asks a tab that still has no thumbnail to capture its page at tab menu size; the capture comes
 * back as a TabLoaderBinding event, from which the tab menu makes the thumbnail.
 */
final class ThumbnailRequestTask implements Runnable {
    final TabContainer container;
    final Tab tab;

    ThumbnailRequestTask(TabContainer container, Tab tab) {
        this.container = container;
        this.tab = tab;
    }

    @Override
    public final void run() {
        if (tab.getSecurityInfo() == null) {
            tab.loadWithCallback(null, LoadOption.Lazy, 0);
        }
    }
}
