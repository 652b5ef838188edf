/*
 * Reacts to feedback events by storing FeedbackUtils.latestTimestamp in settings and posting
 * FeedbackStateChangedEvent whenever the state changes.
 */
package unnamed;

final class FeedbackEventListener
{
    FeedbackEventListener() {}

    @Subscribe
    public final void onNewFeedbackEvent(NewFeedbackEvent event) {
        // Writing only newUserFeedbackTimestamp clears hasUnseenFeedback but leaves hasNewReplies
        // true until a sync event also writes userFeedbackTimestamp.
        if (FeedbackUtils.hasUnseenFeedback()) {
            PersistentSettings.putInt("newUserFeedbackTimestamp", FeedbackUtils.latestTimestamp);
            EventDispatcher.post(new FeedbackStateChangedEvent());
        }
    }

    @Subscribe
    public final void onFeedbackSyncEvent(FeedbackSyncEvent event) {
        if (FeedbackUtils.hasNewReplies()) {
            PersistentSettings.putInt("userFeedbackTimestamp", FeedbackUtils.latestTimestamp);
            PersistentSettings.putInt("newUserFeedbackTimestamp", FeedbackUtils.latestTimestamp);
            EventDispatcher.post(new FeedbackStateChangedEvent());
        }
    }

}
