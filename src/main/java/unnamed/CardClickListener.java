package unnamed;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * Opens a clicked card's message and closes the lock screen.
 */
public final class CardClickListener {
    final ScreenLockActivity activity;

    public CardClickListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    public final void onCardClicked(MessageCard card) {
        ScreenLockActivity.openMessage(activity, card.message);
    }
}
