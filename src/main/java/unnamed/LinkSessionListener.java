/*
 * Mirrors login state into the LinkClient: logging out or a session reset cancels any running
 * sync, and a reset also calls onReset on each registered SyncListener in the order they were
 * registered.
 */
package unnamed;

import java.util.Iterator;

final class LinkSessionListener implements SessionListener
{
    final LinkClient controller;
    
    LinkSessionListener(final LinkClient controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onLoggedInChanged(final boolean loggedIn) {
        this.controller.loggedIn = loggedIn;
        if (!loggedIn) {
            this.controller.cancelSync();
        }
    }
    
    @Override
    public final void onSessionReset() {
        this.controller.cancelSync();
        final Iterator<SyncListener> iterator = this.controller.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onReset();
        }
    }
}
