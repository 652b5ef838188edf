/*
 * Keeps one ListenerTask per added NetworkListener, each bound to the shared monitor, and posts
 * every task when notified. All methods lock the registry, so adding, removing and notifying never
 * interleave.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ListenerRegistry {

    final NetworkMonitor monitor;

    private final List<ListenerTask> listenerList;

    ListenerRegistry(NetworkMonitor networkMonitor) {
        this.monitor = networkMonitor;
        this.listenerList = new ArrayList<ListenerTask>();
    }

    /**
     * Posts the task of each registered listener.
     */
    public synchronized void notifyListeners() {
        for (ListenerTask task : this.listenerList) {
            task.post();
        }
    }

    public synchronized void addListener(NetworkListener listener) {
        this.listenerList.add(new ListenerTask(this.monitor, listener));
    }

    /**
     * Matches by identity and cancels and removes only the first such task, so a listener added
     * twice needs two removals; it returns false if none matches.
     */
    public synchronized boolean removeListener(NetworkListener listener) {
        boolean result = false;
        for (int i = 0; i < this.listenerList.size(); i++) {
            final ListenerTask task = this.listenerList.get(i);
            if (task.listener == listener) {
                task.cancel();
                this.listenerList.remove(i);
                result = true;
                break;
            }
        }
        return result;
    }

}
