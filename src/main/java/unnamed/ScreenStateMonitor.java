package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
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
        // By index: a listener may add another (MessageManager registers on first use, while the
        // daemon handles a screen-off), and the one added hears the same event.
        for (int i = 0; i < listeners.size(); i++) {
            ScreenListener listener = listeners.get(i).get();
            if (listener == null) {
                listeners.remove(i--);
            } else {
                listener.onScreenEvent(event);
            }
        }
    }
}
