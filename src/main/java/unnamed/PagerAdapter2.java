/*
 * ViewPager adapter over the photo viewer's items, where each page is an ad page or a photo page.
 * instantiateItem inflates the page, starts its image load, wraps it in a PagerItem and adds that
 * to the fragment's pagerItems; destroyItem undoes each step. An ad page with no controller is
 * removed from the items after the current pass through RemoveItemTask.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.settings.SettingsManager;
import uk.co.senab.photoview.PhotoView;

final class PagerAdapter2 extends PagerAdapter {
    final PhotoViewerFragment owner;

    PagerAdapter2(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final int getCount() {
        // Reads the live list, so removals by RemoveItemTask change the count after
        // notifyDataSetChanged.
        return owner.items.size();
    }

    @Override
    public final int getItemPosition(Object obj) {
        // Returns the page's current index in the item list, or -2 (PagerAdapter.POSITION_NONE)
        // when its item is gone, so the pager rebuilds only removed pages.
        if (obj instanceof PagerItem) {
            int indexOf = owner.items.indexOf(((PagerItem) obj).item);
            if (indexOf >= 0) {
                return indexOf;
            }
        }
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        AdCardController ad;
        View inflate;
        FlowItem flowItem = (FlowItem) owner.items.get(i);
        // Ad items get the ad layout; every other type is treated as a photo.
        if (flowItem.getType() == FlowItemType.AD) {
            AdFlowItem adItem = (AdFlowItem) flowItem;
            inflate = owner.getActivity().getLayoutInflater().inflate(2130968708, null);
            AdCardController controller = owner.findAdController(adItem);
            if (controller != null) {
                // The last argument is true when the image loading setting is off.
                owner.loadAdImage(inflate, controller, !SettingsManager.getInstance().isLoadImagesOn());
                // The listener rebinds this page when the ad changes; destroyItem clears it again.
                controller.setListener(new AdLoadCallback(this, inflate));
                ad = controller;
            } else {
                // No ad available: drop this page once the current layout pass is done
                owner.viewPager.updating = true;
                // The task keeps index i and removes that item on a later pass of the UI loop,
                // then clears the updating flag set just above.
                inflate.post(new RemoveItemTask(this, i));
                ad = null;
            }
        } else {
            View inflate2 = owner.getActivity().getLayoutInflater().inflate(2130968709, null);
            PhotoFlowItem photoItem = (PhotoFlowItem) flowItem;
            PhotoView photoView = (PhotoView) inflate2.findViewById(2131558964);
            // The holder ties the photo item to its PhotoView; the tap listener uses it to toggle
            // the toolbar or retry the load.
            PhotoHolder holder = new PhotoHolder(owner, photoItem, photoView);
            photoView.setOnPhotoTapListener(new PhotoTapListener(this, holder));
            owner.loadPhoto(holder, !SettingsManager.getInstance().isLoadImagesOn());
            inflate = inflate2;
            ad = null;
        }
        // -1 and -1 are MATCH_PARENT width and height, so the page fills the pager.
        viewGroup.addView(inflate, -1, -1);
        // This object, not the view, is the page key handed to the pager; isViewFromObject matches
        // it by view.
        PagerItem pagerItem = new PagerItem(owner, inflate, flowItem, ad);
        // pagerItems holds every live page until destroyItem removes it.
        owner.pagerItems.add(pagerItem);
        return pagerItem;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        if (obj instanceof PagerItem) {
            PagerItem pagerItem = (PagerItem) obj;
            // The view is removed and v set to null, so isViewFromObject no longer matches this
            // key.
            viewGroup.removeView(pagerItem.v);
            pagerItem.v = null;
            // Detaches the ad listener so the controller stops calling into a page that is gone.
            if (pagerItem.ad != null && (pagerItem.ad instanceof AdCardController)) {
                ((AdCardController) pagerItem.ad).setListener(null);
            }
            owner.pagerItems.remove(pagerItem);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return obj instanceof PagerItem && view == ((PagerItem) obj).v;
    }
}
