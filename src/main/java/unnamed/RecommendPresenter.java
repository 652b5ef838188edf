/*
 * Divider presenter that returns the RecommendChannel as its player and passes the
 * RecommendDataSource to the base for event matching and feed delegation.
 */
package unnamed;

import android.content.Context;

public final class RecommendPresenter extends AbstractDividerPresenter {
    private RecommendChannel recommendChannel;

    public RecommendPresenter(Context context, RecommendChannel channel, RecommendDataSource dataSource, FeedListener feedListener) {
        super(context, dataSource, feedListener);
        this.recommendChannel = channel;
    }

    @Override
    public final MediaPlaybackControl getPlayer() {
        return recommendChannel;
    }
}
