/*
 * A record of one media notification: the receiver that owns it, an id taken from that receiver
 * class's shared counter, and its creation time.
 */
package unnamed;

final class MediaNotification {
    final MediaNotificationReceiver receiver;
    public final int notificationId;
    public final long timestamp;

    public MediaNotification(MediaNotificationReceiver receiver) {
        this.receiver = receiver;
        // This is a post-increment, so the first record gets 0 and the counter then moves on by
        // one.
        this.notificationId = MediaNotificationReceiver.nextId++;
        this.timestamp = System.currentTimeMillis();
    }
}
