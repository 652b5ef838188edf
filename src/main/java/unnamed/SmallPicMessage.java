package unnamed;

/**
 * A pushed message with a small picture given by URL, shown on the lock screen with a
 * notification as fallback.
 */
public final class SmallPicMessage extends PushMessage {

    public SmallPicMessage(String url, String title, String text, String id, String iconUrl) {
        super(url, title, text, iconUrl, id, null, PicType.SMALL_PIC, FailureStrategy.NOTIFICATION_IF_SCREENLOCK_FAILED);
    }

    @Override
    public final NotificationType getType() {
        return NotificationType.CNM_PUSH_MSG;
    }
}
