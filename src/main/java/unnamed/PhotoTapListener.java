/*
 * Tap handler for a photo page. Once the photo has loaded, a tap toggles the viewer's toolbar;
 * before that, a tap loads the photo again.
 */
package unnamed;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

final class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final PagerAdapter2 adapter;
    final PhotoHolder holder;

    PhotoTapListener(PagerAdapter2 pagerAdapter2, PhotoHolder photoHolder) {
        this.adapter = pagerAdapter2;
        this.holder = photoHolder;
    }

    @Override
    public final void onPhotoTap(View view, float x, float y) {
        if (holder.loaded) {
            if (adapter.owner.toolbarVisible) {
                adapter.owner.hideToolbar();
            } else {
                adapter.owner.showToolbar();
            }
        } else {
            // Passes false whatever the image loading setting is, unlike the first load in
            // instantiateItem.
            adapter.owner.loadPhoto(holder, false);
        }
    }
}
