/*
 * Switches the meitu header to the tapped tab by storing that sub-channel's id as
 * headerData.title. It then passes the header's position and the new title to the observer.
 */
package unnamed;

import android.view.View;

final class MeituTabClickListener implements android.view.View.OnClickListener {
    final MeituHeaderCard card;
    final int index;
    final NewsFlowChannelObserver observer;
    final int position;

    MeituTabClickListener(MeituHeaderCard meituHeaderCard, int i, NewsFlowChannelObserver
            newsFlowChannelObserver, int i2) {
        this.card = meituHeaderCard;
        this.index = i;
        this.observer = newsFlowChannelObserver;
        this.position = i2;
    }

    @Override
    public final void onClick(View view) {
        // The title is changed first because MeituHeaderCard.bind activates the tab whose id
        // matches it, so any later bind shows the new tab.
        this.card.headerData.title = this.card.headerData.subChannels.get(this.index).id;
        this.observer.setScrollOffset(this.position);
        this.observer.setSubtitle(this.card.headerData.title);
    }
}
