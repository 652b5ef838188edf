package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The tab menu's queue of tab captures, run in order by flush().
 */
public final class TabActionQueue {
    final TabMenuControl menu;
    /** The owner of the tabs; loads of tabs it no longer has are dropped. */
    public BrowserHost tabManager;
    private final LinkedList<TabLoadAction> actions = new LinkedList<TabLoadAction>();

    public TabActionQueue(TabMenuControl menu) {
        this.menu = menu;
    }

    /**
     * Queues a load; with replace, a load already queued for the same tab is dropped first.
     */
    public final void enqueue(TabLoadAction action, boolean replace) {
        if (replace) {
            for (Iterator<TabLoadAction> it = actions.iterator(); it.hasNext(); ) {
                if (it.next().tab == action.tab) {
                    it.remove();
                }
            }
        }
        actions.add(action);
    }

    /**
     * Starts every queued load.
     */
    public final void flush() {
        while (!actions.isEmpty()) {
            TabLoadAction action = actions.removeFirst();
            if (tabManager == null || action.mode == LoadMode.Force || tabManager.getTabs().contains(action.tab)) {
                action.run();
            }
        }
    }

    /**
     * Captures the tab now, whether or not the tab manager still has it.
     */
    public final void loadTab(Tab tab, LoadCallback callback, LoadOption option) {
        enqueue(new TabLoadAction(tab, option, callback, LoadMode.Force), true);
        flush();
    }
}
