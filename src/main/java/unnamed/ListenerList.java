/*
 * Ordered listener list that holds no duplicates, compared by equals. register adds an object only
 * if it is absent, and unregister removes it if present. forEachListener hands each entry to a
 * callback in registration order.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerList<T> implements ListenerRegistry2 {
    private ArrayList<T> listeners;

    public ListenerList() {
        this.listeners = new ArrayList<>();
    }

    public final void forEachListener(ListenerCallback<T> listenerCallback) {
        for (T next: this.listeners) {
            listenerCallback.onItem(next);
        }
    }

    @Override
    public final void unregister(Object obj) {
        if (this.listeners.contains(obj)) {
            this.listeners.remove(obj);
        }
    }

    @Override
    public final void register(Object obj) {
        if (!this.listeners.contains(obj)) {
            this.listeners.add((T) obj);
        }
    }
}
