package unnamed;

import android.view.View;

import com.opera.android.card.ChannelGuideCard;

/**
 * Close button of the channel-guide card: asks the feed to drop the card at its row.
 */
public final class ChannelGuideCloseListener implements View.OnClickListener {
    final ChannelGuideCard card;
    final int cardIndex;

    public ChannelGuideCloseListener(final ChannelGuideCard card, final int cardIndex) {
        this.card = card;
        this.cardIndex = cardIndex;
    }

    @Override
    public final void onClick(final View v) {
        EventBus.post(new IndexedItem(ChannelGuideCard.getCardData(card), cardIndex));
    }
}
