package unnamed;

import android.view.View;

final class ItemClickListener4 implements View.OnClickListener {
    final PhotoViewerFragment owner;
    final AdCardController adCardController;

    ItemClickListener4(PhotoViewerFragment photoViewerFragment, AdCardController adCardController) {
        this.owner = photoViewerFragment;
        this.adCardController = adCardController;
    }

    @Override
    public final void onClick(View v) {
        // The ad was bound to the page with the fragment's adContext and the DETAIL placement; the
        // click report opens the ad's link.
        adCardController.reportClick(0);
    }
}
