package unnamed;

/**
 * A queued message made from a preloaded news item. Its id is the item's URL, which is what a
 * click opens; it is shown where the online config's preload display mode allows.
 */
public final class PreloadNewsMessage extends PushMessage {

    public PreloadNewsMessage(String url, String title, String text, String imageUrl) {
        super(url, title, text, imageUrl, url, null, PicType.SMALL_PIC, MessageManager.getCurrentState());
    }

    @Override
    public final NotificationType getType() {
        return NotificationType.PRELOAD_NEWS_MSG;
    }
}
