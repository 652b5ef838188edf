/*
 * Keeps a singleton map from browser tabs to the favorite entry shown in them and clears an
 * entry's stored notification state when its tab is forgotten. rememberActiveTab records the
 * active tab's entry, forgetTab drops it and calls removeEntry, and onChanged (the manager
 * callback registered in the constructor) drops every mapping to a changed entry. removeEntry
 * clears the entry's id and URL from the two notification stores, saves each store that changed
 * and posts the URL as a StringEvent. countItems sums the stored per-URL numbers over an entry's
 * subtree.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class ContentCardCache implements PushedListener {
    private static final ContentCardCache INSTANCE = new ContentCardCache();
    public BrowserHost cardStore;
    /**
     * Tab keys are held weakly, so a mapping goes away once its tab is no longer strongly
     * referenced elsewhere; the entries held as values are strongly held.
     */
    final WeakHashMap<Tab, DisplayItem> cardByEntry = new WeakHashMap<>();

    private ContentCardCache() {
      // Registering in the private constructor means the single instance gets the manager's
      // callbacks as soon as the class is initialized.
      PushedFavoriteManager.getInstance().addListener(this);
    }

    public static ContentCardCache getInstance() {
        return INSTANCE;
    }

    /**
     * A tab with no mapping is left alone, so nothing is saved or posted for it.
     */
    static void forgetTab(ContentCardCache cache, Tab tab) {
        DisplayItem entry = cache.cardByEntry.get(tab);
        if (entry != null) {
            cache.cardByEntry.remove(tab);
            removeEntry(entry);
        }
    }

    static void rememberActiveTab(ContentCardCache cache, DisplayItem entry) {
        Tab tab = cache.cardStore.getActiveTab();
        // An entry without badges leaves the map untouched, so any earlier mapping for the active
        // tab stays in place.
        if (entry.hasBadges()) {
            cache.cardByEntry.put(tab, entry);
        }
    }

    public final void onAdded(DisplayItem entry) {
    }

    public final void onRemoved(DisplayItem entry) {
    }

    public final void onChanged(DisplayItem entry) {
        // Removal goes through the iterator because removing from the map inside the loop would
        // throw ConcurrentModificationException. Entries are matched by id, not identity, so every
        // tab showing any object with the changed id is dropped.
        final Iterator<Map.Entry<Tab, DisplayItem>> iterator = this.cardByEntry.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<Tab, DisplayItem> cardByEntry = iterator.next();
            final long entryId = entry.getId();
            final long viewEntryId = cardByEntry.getValue().getId();
            if (entryId == viewEntryId) {
                iterator.remove();
            }
        }

    }

    static void postEvent(String url) {
        EventBus.post(new StringEvent(url));
    }

    /**
     * Entries reporting isSelectable are cast to FavoriteFolder2 and summed recursively over their
     * children; any other entry contributes the number stored for its URL, or 0 when none. For
     * example, a folder holding a leaf mapped to 3 and an unmapped leaf gives 3.
     */
    static int countItems(final DisplayItem entry) {
        int count;
        if (entry.isSelectable()) {
            final FavoriteFolder2 row = (FavoriteFolder2) entry;
            count = 0;
            for(int i = 0; i < row.size2(); ++i) {
                count += countItems(row.getChild(i));
            }
        } else {
            SpeedDialNotifier speedDial = NewNotificationTracker.getInstance().speedDials;
            final String url = entry.getUrl();
            final Integer number;
            if ((number = speedDial.numbersByUrl.get(url)) != null) {
                count = number;
            } else {
                count = 0;
            }
        }
        return count;
    }

    static void removeEntry(final DisplayItem entry) {
        final NewNotificationTracker content = NewNotificationTracker.getInstance();
        int id = entry.getId();
        String url = entry.getUrl();
        // Each store is saved only when something was actually removed from it; the URL event is
        // posted either way.
        if (content.notifiedIds.contains(id)) {
            content.notifiedIds.remove(id);
            content.save();
        }
        SpeedDialNotifier speedDials = content.speedDials;
        if (speedDials.numbersByUrl.containsKey(url)) {
            speedDials.numbersByUrl.remove(url);
            speedDials.save();
        }
        ContentCardCache.postEvent(entry.getUrl());
    }
}
