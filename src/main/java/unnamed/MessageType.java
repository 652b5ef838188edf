package unnamed;

/**
 * The message kind as usage statistics name it (one per NotificationType).
 */
public enum MessageType {
    CNM,
    PRELOAD_NEWS,
    WAKEUP;

    /** The statistics kind of a queued message's type. */
    public static MessageType fromMsgType(NotificationType type) {
        switch (type) {
            case PRELOAD_NEWS_MSG:
                return PRELOAD_NEWS;
            case WAKEUP_MSG:
                return WAKEUP;
            default:
                return CNM;
        }
    }
}
