package unnamed;

import com.opera.android.lockscreen.ScreenLockActivity;

/**
 * Removes a dismissed card and its message from the lock screen.
 */
public final class CardDismissListener {
    final ScreenLockActivity activity;

    public CardDismissListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    public final void onCardDismissed(MessageCard card) {
        ScreenLockActivity.removeMessageCard(activity, card);
    }
}
