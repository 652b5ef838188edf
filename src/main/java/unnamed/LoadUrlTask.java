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
        this.page.delegateView.onNavigationCommitted(this.page.history.item.type, this.url, this.url, null, this.page.tabContent.getTitle(), true, false);
        this.page.delegateView.onLoadFinished();
        this.page.delegateView.setProgress(100.0d);
        this.page.delegateView.setLoading(false);
        this.page.delegateView.updateUrl(this.url);
        this.page.tabContent.resume();
    }
}
