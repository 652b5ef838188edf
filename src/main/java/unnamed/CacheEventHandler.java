/*
 * Keeps the icon cache in step with history events from EventBus. Clearing history strips every
 * IdCacheKey from every entry, then queues each entry left with no keys for trimming; the trim
 * task is posted only when the queue was empty. An added history item registers a key for its URL,
 * and a removed one drops that key.
 */
package unnamed;

import com.opera.base.ThreadUtils;

import java.util.Iterator;

final class CacheEventHandler {

    final IconCache owner;

    private CacheEventHandler(IconCache iconcache) {
        owner = iconcache;
    }

    CacheEventHandler(IconCache iconcache, byte b) {
        this(iconcache);
    }

    @Subscribe
    public final void onClearEvent(HistoryClearedEvent e) {
        String url;
        for (Iterator i = owner.cache.snapshot().values().iterator(); i.hasNext();) {
            CacheEntry entry = (CacheEntry) i.next();
            url = null;
            for (Iterator j = entry.callbacks.iterator(); j.hasNext();) {
                CacheKey key = (CacheKey) j.next();
                // The first key's URL is kept before any key is removed, so an entry emptied here
                // can still be queued under its URL.
                if (url == null) {
                    url = key.getKey();
                }

                if (key instanceof IdCacheKey) {
                    j.remove();
                }
            }

            if (url != null && entry.callbacks.isEmpty()) {
                if (entry.owner.pendingTrims.isEmpty()) {
                    ThreadUtils.post(entry.owner.trimTask);
                }

                entry.owner.pendingTrims.add(url);
            }
        }
    }

    @Subscribe
    public final void onCacheChange(HistoryChangedEvent historychangedevent) {
        if (historychangedevent.type == HistoryChangeType.ADD) {
            owner.loadBundledIcon(historychangedevent.position, historychangedevent.url);
        } else if (historychangedevent.type == HistoryChangeType.REMOVE) {
            owner.removeCallback(historychangedevent.url, new IdCacheKey(historychangedevent.position, historychangedevent.url));
        }
    }
}
