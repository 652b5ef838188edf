/*
 * Handles a tap on an album tile. It reports a click event the first time the album is opened and
 * marks the album read. It then passes the card's position and the album to the observer.
 */
package unnamed;

import android.view.View;

import com.opera.newsflow.channel.impl.OupengMeituChannel;
import com.opera.newsflow.sourceadapter.meitu.OupengMeituAlbumItem;

final class MeituItemClickListener implements View.OnClickListener {
    final MeituAlbumCard card;
    final NewsFlowChannelObserver observer;
    final int position;

    MeituItemClickListener(MeituAlbumCard meituAlbumCard, NewsFlowChannelObserver newsFlowChannelObserver, int i) {
        this.card = meituAlbumCard;
        this.observer = newsFlowChannelObserver;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        OupengMeituChannel channel = (OupengMeituChannel) observer.getChannel();
        OupengMeituAlbumItem albumItem = card.album;
        ChannelDataSource dataSource = (ChannelDataSource) channel.getSubChannel();

        // Only unread albums report, and read is set right after, so repeated taps report one
        // album once; both MeituHandlerProvider calls use the app context.
        if (!albumItem.isRead()) {
            AdEvent adEvent = MeituHandlerProvider.create(AppEnvironment2.getAppContext()).createClickEvent(albumItem.getId(),
                    dataSource.getId(), System.currentTimeMillis());
            MeituHandlerProvider.create(AppEnvironment2.getAppContext()).reportEvents("meitu", adEvent);
        }
        albumItem.read = true;

        // The position is passed to the observer before the album data.
        observer.setScrollOffset(position);
        observer.bindData(card.album);
    }
}
