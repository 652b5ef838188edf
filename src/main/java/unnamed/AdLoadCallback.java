/*
 * Ad card controller listener set by the photo pager adapter. When the ad changes, it looks up the
 * image view inside the page's view and rebinds the ad page through the fragment.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

final class AdLoadCallback implements ImageRequestListener {
    final PagerAdapter2 adapter;
    final View view;

    AdLoadCallback(PagerAdapter2 pagerAdapter2, View view) {
        this.adapter = pagerAdapter2;
        this.view = view;
    }

    @Override
    public final void onAdChanged(AdCardController adCardController) {
        ImageView imageView = (ImageView) view.findViewById(2131558722);
        // Skipped when the page layout has no view with that id, so bindAdPage is never given a
        // null image view.
        if (imageView != null) {
            adapter.owner.bindAdPage(view, imageView, adCardController);
        }
    }
}
