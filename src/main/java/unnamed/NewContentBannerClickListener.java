/*
 * On tap, passes the banner's position to the observer's setSelectedIndex and then calls hide():
 * the same two calls, in the same order, as NewContentTipClickListener.
 */
package unnamed;

import android.view.View;

final class NewContentBannerClickListener implements View.OnClickListener {
    final NewContentBannerCard card;
    final NewsFlowChannelObserver observer;
    final int position;

    NewContentBannerClickListener(NewContentBannerCard newContentBannerCard, NewsFlowChannelObserver newsFlowChannelObserver, int i) {
        this.card = newContentBannerCard;
        this.observer = newsFlowChannelObserver;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.observer.setSelectedIndex(this.position);
        this.observer.hide();
    }
}
