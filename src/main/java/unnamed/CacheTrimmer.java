/*
 * Evicts the queued URLs whose entries still have no keys, then empties the queue, so an entry
 * that gained a key in the meantime is kept.
 */
package unnamed;

final class CacheTrimmer implements Runnable {

    final IconCache owner;

    CacheTrimmer(IconCache cache) {
        owner = cache;
    }

    @Override
    public final void run() {
        for (String url : owner.pendingTrims) {
            CacheEntry entry = owner.cache.get(url);
            if (entry != null && entry.callbacks.isEmpty()) {
                owner.cache.remove(url);
            }
        }

        owner.pendingTrims.clear();
    }
}
