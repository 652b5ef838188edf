/*
 * On tap, hands the tip's position to the observer's setSelectedIndex, then calls hide() on the
 * observer.
 */
package unnamed;

import android.view.View;

final class NewContentTipClickListener implements View.OnClickListener {
    final NewContentTipCard card;
    final NewsFlowChannelObserver observer;
    final int position;

    NewContentTipClickListener(NewContentTipCard newContentTipCard, NewsFlowChannelObserver newsFlowChannelObserver, int i) {
        this.card = newContentTipCard;
        this.observer = newsFlowChannelObserver;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.observer.setSelectedIndex(this.position);
        this.observer.hide();
    }
}
