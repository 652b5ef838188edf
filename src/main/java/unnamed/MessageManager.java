package unnamed;

import com.opera.android.lockscreen.ScreenLockActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pushed and preloaded messages of this process. The store keeps every message not yet
 * consumed (the lock screen shows them as cards); the queue holds those that may still become a
 * notification after unlock. A message leaves both when it is consumed or was shown on the lock
 * screen. lockScreenShowing is set by the lock screen when it comes up and cleared when the
 * screen next turns off, which also brings the lock screen up when it has something to show.
 */
public final class MessageManager {
    private static MessageManager instance;

    public final MessageStore messageStore = new MessageStore();
    public final MessageQueue messageQueue = new MessageQueue();
    /** Set by the lock screen when it comes to the front; cleared when the screen turns off. */
    public boolean lockScreenShowing;
    private final ScreenListener screenOffListener = new ScreenListener() {
        @Override
        public void onScreenEvent(ScreenEvent event) {
            if (event == ScreenEvent.OFF) {
                lockScreenShowing = false;
                // The lock screen comes up over the screen-off when there is something to show.
                ScreenLockActivity.showScreenLockMessage(AppEnvironment2.getAppContext());
            }
        }
    };

    private MessageManager() {
        ScreenStateMonitor.getInstance().listeners.add(new WeakReference<ScreenListener>(screenOffListener));
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public static void ensureInitialized() {
        getInstance();
    }

    /**
     * How preloaded news may be shown, from the online config. Preloading is pointless while it is
     * NO_DISPLAY.
     */
    public static FailureStrategy getCurrentState() {
        return OnlineConfig.getInstance().config.messageConfig.preloadNewsDisplayMode;
    }

    /** The next message to notify, or null. */
    public final PushMessage peekMessage() {
        return messageQueue.peek();
    }

    /** Removes the given messages from the queue and the store. */
    public final void consumeMessages(List<PushMessage> messages) {
        messageQueue.removeAll(messages);
        synchronized (messageStore) {
            messageStore.messages.removeAll(messages);
        }
    }

    /**
     * Rebuilds the notification queue from the store after messages were added or removed: every
     * stored message that is to be shown at all, in arrival order.
     */
    public final void notifyMessagesChanged() {
        List<PushMessage> pending = new ArrayList<PushMessage>();
        synchronized (messageStore) {
            for (PushMessage message : messageStore.messages) {
                if (message.failureStrategy.isValid()) {
                    pending.add(message);
                }
            }
        }
        messageQueue.set(pending);
    }

    /**
     * Called by the lock screen when it closes, with the messages it held. If it was shown they
     * were seen and are consumed; otherwise they stay for the next lock screen or notification.
     */
    public final void recycle(List<PushMessage> messages) {
        if (lockScreenShowing) {
            consumeMessages(new ArrayList<PushMessage>(messages));
        }
    }
}
