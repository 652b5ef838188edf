/*
 * Handles a click on a history card's "more" footer by loading up to ten more child binders. It
 * then calls setScrollOffset on the observer with the card's position and reports a stats event
 * for the channel.
 */
package unnamed;

import android.view.View;

import com.opera.android.statistics.OupengStatsReporter;

final class HistoryMoreClickListener implements View.OnClickListener {
    final HistoryCard card;
    final NewsFlowChannelObserver observer;
    final int position;

    HistoryMoreClickListener(HistoryCard historyCard, NewsFlowChannelObserver newsFlowChannelObserver, int i) {
        this.card = historyCard;
        this.observer = newsFlowChannelObserver;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.card.loadItems(10);
        this.observer.setScrollOffset(this.position);
        OupengStatsReporter.reportEvent(new StatsItem(this.observer.getChannel().info.id));
    }
}
