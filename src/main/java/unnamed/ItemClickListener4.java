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
        // Click tracking is reported before the controller handles the click.
        ClickReporter.report(OnlineConfig.getInstance().config.adConfig.clickTracking);
        // The fragment's adContext is passed, with DETAIL as the placement.
        adCardController.performClick(v, new ActionCallback3(this), owner.adContext, AdPlacement.DETAIL);
    }
}
