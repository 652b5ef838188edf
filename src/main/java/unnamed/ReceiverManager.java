/*
 * Keeps a process-wide set of ManagedReceiver objects, registers them all on request, and forwards
 * an intent to each registered receiver whose filter accepts it. The manager is created eagerly
 * with one connectivity receiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public final class ReceiverManager {
    static ReceiverManager instance = new ReceiverManager();
    boolean stopped;
    public final Set<ManagedReceiver> receivers = new HashSet<>();

    ReceiverManager() {
        // The app's managed receiver: connectivity changes, which feed the NetworkMonitor.
        receivers.add(new ConnectivityReceiver2());
    }

    public static ReceiverManager getInstance() {
        return instance;
    }

    public final void dispatch(Context context, Intent intent) {
        // Once stopped is set, dispatch delivers nothing; ManagedReceiver.onReceive sets this flag
        // on the shared instance.
        if (!this.stopped) {
            for (ManagedReceiver receiver : this.receivers) {
                // A receiver that was never registered is skipped even when its filter matches.
                if (receiver.registered && receiver.matchesIntent(intent)) {
                    receiver.onReceive(context, intent);
                }
            }
        }
    }

    public final void registerAll() {
        for (ManagedReceiver receiver : this.receivers) {
            receiver.register();
        }
    }
}
