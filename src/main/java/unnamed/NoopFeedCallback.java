/*
 * Ignores every feed result; ToutiaoAdManager substitutes it for a null callback.
 */
package unnamed;

import java.util.List;

final class NoopFeedCallback implements FeedLoadCallback {
    @Override
    public void onLoaded(String channel, int status, boolean hasMore, List<? extends DataItem> newItems) {
    }
}
