/*
 * When the ad controller reports a change, it rebinds the same ad view through the fragment's
 * bindItemView.
 */
package unnamed;

import android.view.View;

final class ItemBindCallback implements ImageRequestListener {
    final JokeDetailFragment fragment;
    final View view;

    ItemBindCallback(final JokeDetailFragment f, final View v) {
        fragment = f;
        view = v;
    }

    @Override
    public final void onAdChanged(final AdCardController controller) {
        fragment.bindItemView(view, controller);
    }
}
