/*
 * Calls hide() on the observer when the last-position tip is tapped, whichever view received the
 * click.
 */
package unnamed;

import android.view.View;

final class LastPositionTipClickListener implements View.OnClickListener {
    final LastPositionTipCard card;
    final NewsFlowChannelObserver observer;

    LastPositionTipClickListener(LastPositionTipCard lastPositionTipCard, NewsFlowChannelObserver newsFlowChannelObserver) {
        this.card = lastPositionTipCard;
        this.observer = newsFlowChannelObserver;
    }

    @Override
    public final void onClick(View view) {
        this.observer.hide();
    }
}
