package unnamed;

import com.opera.newsflow.sourceadapter.NewsItem;

import java.util.List;

/**
 * Passes a Toutiao feed answer on for its channel, and forgets the token when the server says
 * it expired.
 */
final class FeedFetchCallback implements FeedCallback {
    final ToutiaoAdManager manager;
    final String channel;
    final FeedLoadCallback callback;

    FeedFetchCallback(ToutiaoAdManager manager, String channel, FeedLoadCallback callback) {
        this.manager = manager;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void onFeedLoaded(int ret, boolean hasMore, List<NewsItem> dataSource) {
        ToutiaoAdManager.clearTokenIfExpired(manager, channel, ret);
        callback.onLoaded(channel, ToutiaoAdManager.toResultCode(ret), hasMore, dataSource);
    }
}
