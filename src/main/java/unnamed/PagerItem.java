/*
 * Page key that the photo pager adapter returns for each page, holding the page view, its flow
 * item and, for ad pages, the ad controller; destroyItem sets v to null.
 */
package unnamed;

import android.view.View;

final class PagerItem {
    final PhotoViewerFragment owner;
    public View v;
    public FlowItem item;
    public Object ad;

    public PagerItem(PhotoViewerFragment photoViewerFragment, View view, FlowItem flowItem, Object ad) {
        this.owner = photoViewerFragment;
        this.v = view;
        this.item = flowItem;
        this.ad = ad;
    }
}
