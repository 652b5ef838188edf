package unnamed;

import android.view.View;

/**
 * Reports the click, then lets the card share with the fragment's channel id and the detail
 * placement.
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
        Statistics.report(OnlineConfig.getInstance().config.adReporting.shareChannel);
        card.share(view, new ItemShareCallback(this), fragment.channelId, AdPlacement.DETAIL);
    }
}
