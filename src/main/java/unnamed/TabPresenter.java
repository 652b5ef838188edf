/*
 * Divider presenter that returns the SimpleChannel as its player and passes the ChannelDataSource
 * to the base, where onTabSelected checks for that type.
 */
package unnamed;

import android.content.Context;

public final class TabPresenter extends AbstractDividerPresenter {
    private SimpleChannel channel;

    public TabPresenter(Context context, SimpleChannel player, ChannelDataSource dataSource, FeedListener feedListener) {
        super(context, dataSource, feedListener);
        channel = player;
    }

    @Override
    public final MediaPlaybackControl getPlayer() {
        return channel;
    }
}
