package unnamed;

import android.view.View;

/**
 * Binds the card to the tapped view with the fragment's channel id and the detail placement, then
 * reports the click, which opens the ad's link.
 */
final class ItemClickListener5 implements View.OnClickListener {
    final JokeDetailFragment fragment;
    final AdCardController card;

    ItemClickListener5(final JokeDetailFragment fragment, final AdCardController controller) {
        this.fragment = fragment;
        card = controller;
    }

    @Override
    public final void onClick(final View view) {
        card.bindView(view, fragment.channelId, AdPlacement.DETAIL);
        card.reportClick(0);
    }
}
