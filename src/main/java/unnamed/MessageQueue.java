package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages waiting to be shown as a notification after the next unlock, oldest first.
 */
public final class MessageQueue {
    private final List<PushMessage> queue = new ArrayList<PushMessage>();

    public final synchronized List<PushMessage> getAll() {
        return new ArrayList<PushMessage>(queue);
    }

    final synchronized void set(List<PushMessage> messages) {
        queue.clear();
        queue.addAll(messages);
    }

    final synchronized PushMessage peek() {
        return queue.isEmpty() ? null : queue.get(0);
    }

    final synchronized void removeAll(List<PushMessage> messages) {
        queue.removeAll(messages);
    }
}
