/*
 * Set on an ad image after its load fails; a tap loads the ad image again for the same page and
 * controller, passing false as the last argument.
 */
package unnamed;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    final ImageTarget parent;

    ImageClickListener(ImageTarget imageTarget) {
        parent = imageTarget;
    }

    @Override
    public final void onClick(View v) {
        parent.owner.loadAdImage(parent.view, parent.adCardController, false);
    }
}
