/*
 * Hides the owner popup's progress indicator when run. It uses INVISIBLE, so the view keeps its
 * layout space.
 */
package unnamed;

import android.view.View;

final class HideProgressRunnable implements Runnable {

    final ClipboardSearchPopup owner;

    HideProgressRunnable(ClipboardSearchPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.popupView.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
    }
}
