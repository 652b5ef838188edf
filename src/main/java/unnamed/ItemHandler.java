package unnamed;

/**
 * The provider-side service of a feed item (each provider hands out its own, such as the
 * photo-album API that records likes): its provider type and its click-event log.
 */
public interface ItemHandler {
    NewsProviderType getType();

    AdEvent createClickEvent(String id, String channel, long clickTime);

    void reportEvents(String channel, AdEvent event);
}
