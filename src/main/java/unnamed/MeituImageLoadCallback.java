/*
 * Reveals the like and picture-info overlays of a MeituAlbumCard once its image has loaded; after
 * a failed load they stay INVISIBLE, as bind left them.
 */
package unnamed;

import android.view.View;

final class MeituImageLoadCallback implements ImageLoadCallback {
    final MeituAlbumCard card;
    final View overlayView;
    final View bottomView;

    MeituImageLoadCallback(MeituAlbumCard meituAlbumCard, View view, View view2) {
        this.card = meituAlbumCard;
        this.overlayView = view;
        this.bottomView = view2;
    }

    @Override
    public final void onImageLoaded(boolean success) {
        if (success) {
            this.overlayView.setVisibility(0);
            this.bottomView.setVisibility(0);
        }
    }
}
