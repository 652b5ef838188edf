package unnamed;

/**
 * Made when the favorites share grid is built; counts one opening of the share screen in the
 * usage statistics.
 */
public final class ShareInitializer {
    public ShareInitializer() {
        EventLogger.logEventByType(EventScope.UI, EventType.SHARE_INVOKE);
    }
}
