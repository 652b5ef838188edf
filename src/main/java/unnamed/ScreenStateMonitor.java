package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScreenStateMonitor {
    private static final ScreenStateMonitor INSTANCE = new ScreenStateMonitor();
    public List<WeakReference<ScreenListener>> listeners = new ArrayList<WeakReference<ScreenListener>>();
    public ScreenReceiver screenReceiver;
    public boolean waitingForUnlock;
    public boolean userUnlocked;

    public static ScreenStateMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Listeners are held weakly. Entries whose listener has been collected are removed during
     * dispatch, so no unregister call is needed.
     */
    public final void dispatchEvent(ScreenEvent event) {
        Iterator<WeakReference<ScreenListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ScreenListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onScreenEvent(event);
            }
        }
    }
}
