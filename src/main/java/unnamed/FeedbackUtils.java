/*
 * Tracks the newest feedback-reply timestamp against two stored timestamps. requestLastRepliedTime
 * sends a request whose LastRepliedTimeHandler can raise latestTimestamp. hasUnseenFeedback and
 * hasNewReplies compare that value with the stored ones, which FeedbackEventListener then
 * advances.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class FeedbackUtils
{
    static int latestTimestamp;

    static {
        latestTimestamp = getStoredTimestamp();
        EventDispatcher.register(new FeedbackEventListener());
    }

    public static void requestLastRepliedTime() {
        LastRepliedTimeHandler handler = new LastRepliedTimeHandler();
        String uid = DeviceInfoUtils.getDefaultUserAgent(AppEnvironment2.getAppContext());
        try {
            // If encoding fails, the raw user-agent string is sent as the uid.
            uid = URLEncoder.encode(uid, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            Logger.log("UserFeedbackUtils", "UnsupportedEncodingException:" + exception);
        }

        HttpClient2.get("http://feedback.browser.example/feedback/lastestRepliedTime?uid="
            + uid, handler, true);
    }

    public static boolean hasNewReplies() {
        return latestTimestamp > PersistentSettings.getInt("userFeedbackTimestamp", 0);
    }

    public static boolean hasUnseenFeedback() {
        return latestTimestamp > getStoredTimestamp();
    }

    /**
     * The larger of the two stored values counts, so either one being current hides unseen
     * feedback.
     */
    private static int getStoredTimestamp() {
        return Math.max(PersistentSettings.getInt("userFeedbackTimestamp", 0),
            PersistentSettings.getInt("newUserFeedbackTimestamp", 0));
    }
}
