package unnamed;

final class PhotoTapListener implements ecg {
    final PagerAdapter2 adapter;
    final PhotoHolder holder;

    PhotoTapListener(PagerAdapter2 pagerAdapter2, PhotoHolder photoHolder) {
        this.adapter = pagerAdapter2;
        this.holder = photoHolder;
    }

    /**
     * Before the photo loads, a tap retries the load with false instead of toggling the toolbar.
     */
    @Override
    public final void a() {
        if (holder.loaded) {
            if (adapter.owner.toolbarVisible) {
                adapter.owner.hideToolbar();
            } else {
                adapter.owner.showToolbar();
            }
        } else {
            PhotoViewerFragment.access$9000(adapter.owner, holder, false);
        }
    }
}
