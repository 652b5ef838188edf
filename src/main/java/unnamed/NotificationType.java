package unnamed;

/**
 * The kind of a queued message: a pushed message, a preloaded news item or a wake-up message.
 */
public enum NotificationType {
    CNM_PUSH_MSG,
    PRELOAD_NEWS_MSG,
    WAKEUP_MSG;

    public final boolean isPushMsg() {
        return this == CNM_PUSH_MSG;
    }

    public final boolean isPreloadMsg() {
        return this == PRELOAD_NEWS_MSG;
    }
}
