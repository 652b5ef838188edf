/*
 * Deferred action that opens a URL in the owner's pending tab, tagged with the UiLink source.
 */
package unnamed;

final class UiLinkRunnable implements Runnable {
    final BrowserTab owner;
    final String url;

    UiLinkRunnable(BrowserTab self, String param) {
        owner = self;
        url = param;
    }

    @Override
    public final void run() {
        owner.pendingTab.openUrl(url, OpenSource.UiLink, null);
    }
}
