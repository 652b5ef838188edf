package unnamed;

/**
 * A partner feed client: device token, feed pages of a channel, and the event log.
 */
public interface AdManager {
    /**
     * Starts a token request; the result goes to callback. Returns -2 (pending).
     */
    int requestAccessToken(String channel, ClickCallback callback);

    /**
     * Fetches items newer than minBehotTime or older than maxBehotTime (milliseconds; 0 for
     * none).
     */
    void fetchFeed(String channel, long minBehotTime, long maxBehotTime, boolean fromReplay,
            FeedLoadCallback callback);

    void fetchFeedUnsupported(String channel, String last, int times, FeedLoadCallback callback);

    AdEvent createClickEvent(String id, String channel, long clickTime);

    void reportEvents(String channel, AdEvent event);

    NewsProviderType getType();
}
