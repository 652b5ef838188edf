package unnamed;

import java.util.List;

/**
 * Result of a partner feed fetch for channel: status 0 on success, -3 when the token is missing
 * or expired, else -1; newItems is null on failure.
 */
public interface FeedLoadCallback {
    void onLoaded(String channel, int status, boolean hasMore, List<? extends DataItem> newItems);
}
