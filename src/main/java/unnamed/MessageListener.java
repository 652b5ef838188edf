package unnamed;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * The lock screen's EventBus subscriber for its page swipes: right unlocks, left opens the news
 * and unlocks.
 */
public final class MessageListener {
    final ScreenLockActivity activity;

    public MessageListener(ScreenLockActivity activity, byte unused) {
        this.activity = activity;
    }

    @Subscribe
    public final void onSwipeRight(SwipeRightEvent event) {
        activity.finish();
    }

    @Subscribe
    public final void onSwipeLeft(SwipeLeftEvent event) {
        ScreenLockActivity.launchNewsFlow();
        activity.finish();
    }
}
