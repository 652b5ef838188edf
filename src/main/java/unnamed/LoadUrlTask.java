/*
 * A main-thread step queued by PageBrowserView.loadUrl. It passes the URL to the tab listener as a
 * download request tagged with the history item's type. It then reports the page as finished,
 * scale 100, full screen off and the URL as the title, and finally resumes the content.
 */
package unnamed;

final class LoadUrlTask implements Runnable {
    final PageBrowserView page;
    final String url;

    LoadUrlTask(PageBrowserView pageBrowserView, String str) {
        this.page = pageBrowserView;
        this.url = str;
    }

    @Override
    public final void run() {
        this.page.delegateView.onDownloadRequested(this.page.history.item.type, this.url, this.url, this.page.tabContent.getTitle(), true, false);
        this.page.delegateView.onPageFinished();
        this.page.delegateView.onScaleChanged(100.0d);
        this.page.delegateView.onFullscreenChanged(false);
        this.page.delegateView.onTitleChanged(this.url);
        this.page.tabContent.resume();
    }
}
