/*
 * Presenter for the album channel: the data source goes to the base for event matching and feed
 * delegation, and the MeituChannel is returned as the player that supplies items.
 */
package unnamed;

import android.content.Context;

import com.opera.newsflow.channel.impl.OupengMeituChannel;

public final class MeituPresenter extends AbstractNewsPresenter {
    public MeituChannel channel;

    public MeituPresenter(Context context, MeituChannel channel, OupengMeituChannel dataSource, FeedListener feedListener) {
        super(context, dataSource, feedListener);
        this.channel = channel;
    }

    @Override
    public final MediaPlaybackControl getPlayer() {
        return channel;
    }
}
