package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The messages received and not yet consumed, in arrival order.
 */
public final class MessageStore {
    public final List<PushMessage> messages = new ArrayList<PushMessage>();

    /**
     * A new list of the messages the lock screen may show now: timed messages inside their time
     * window whose strategy allows the lock screen, at most maxCount of them. Expired timed
     * messages are dropped from the store.
     */
    public final synchronized List<PushMessage> getMessages() {
        List<PushMessage> result = new ArrayList<PushMessage>();
        int maxCount = OnlineConfig.getInstance().config.messageConfig.screenlockMaxNum;
        Iterator<PushMessage> it = messages.iterator();
        while (it.hasNext()) {
            PushMessage message = it.next();
            if (message instanceof TimedPushMessage && !((TimedPushMessage) message).isActive()) {
                it.remove();
            } else if (message.failureStrategy.supportScreenLock() && result.size() < maxCount) {
                result.add(message);
            }
        }
        return result;
    }
}
