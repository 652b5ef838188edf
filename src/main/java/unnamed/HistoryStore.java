package unnamed;

import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Id-based access to the global history kept by HistoryManager, plus the two lookups the address
 * bar uses: urlMap (one HistoryEntry2 per URL, keyed by the URL without its scheme and "www.")
 * and contentIndex (the same entries, searchable by the words of their titles). Visits come from
 * BooleanTabEventB (a tab reached a page): a web page's record moves to the front with the
 * new time and title, or is created. Visiting, deleting or clearing saves the history 3 s later and
 * posts HistoryChangedEvent or HistoryClearedEvent.
 */
public final class HistoryStore {
    private static final String[] PREFIXES = new String[] {
        "http://www.", "http://", "https://www.", "https://", "ftp://ftp.", "ftp://www.", "ftp://"
    };

    private static HistoryStore instance;

    final HistoryManager manager;
    public final SortedMap<String, HistoryEntry2> urlMap = new TreeMap<String, HistoryEntry2>();
    public final KeyedStore<HistoryEntry2> contentIndex = new KeyedStore<HistoryEntry2>();

    private HistoryStore(HistoryManager manager) {
        this.manager = manager;
        for (HistoryEntry entry : manager.entries) {
            index(entry);
        }
    }

    /**
     * Created on the first call, which loads the history, so that thread needs a Looper.
     */
    public static HistoryStore getInstance() {
        if (instance == null) {
            instance = new HistoryStore(HistoryManager.getInstance());
            EventBus.register(instance, EventThread.Main);
        }
        return instance;
    }

    @Subscribe
    public final void onTabNavigated(BooleanTabEventB event) {
        HistoryRecord current = ((HistoryState) event.tab.getStateWriter()).getCurrentEntry();
        addVisit(current.url, current.title);
    }

    /**
     * Only http, https and ftp pages are recorded; there is one record per URL.
     */
    final void addVisit(String url, String title) {
        if (!HistoryManager.isWebUrl(url)) {
            return;
        }
        long now = System.currentTimeMillis();
        HistoryEntry record = null;
        for (HistoryEntry entry : manager.entries) {
            if (entry.url.equals(url)) {
                record = entry;
                break;
            }
        }
        HistoryEntry2 item;
        if (record == null) {
            record = new HistoryEntry(title, url, "", now, 0);
            manager.entries.add(0, record);
            index(record);
            item = urlMap.get(urlKey(url));
        } else {
            manager.entries.remove(record);
            manager.entries.add(0, record);
            record.title = title;
            record.setTimestamp(now);
            item = urlMap.get(urlKey(url));
            item.addVisit(title, now);
            item.visitCount--;
            contentIndex.put(title, item);
        }
        int id = manager.getId(record);
        manager.notifyAccessed(record);
        manager.scheduleSave();
        EventBus.post(new HistoryChangedEvent(HistoryChangeType.ADD, id, url, item));
    }

    static String urlKey(String url) {
        String lower = url.toLowerCase(Locale.US);
        for (String prefix : PREFIXES) {
            if (lower.startsWith(prefix)) {
                return lower.substring(prefix.length());
            }
        }
        return lower;
    }

    private void index(HistoryEntry entry) {
        String key = urlKey(entry.url);
        HistoryEntry2 item = urlMap.get(key);
        if (item == null) {
            item = new HistoryEntry2(entry.url, entry.title, entry.timestamp);
            urlMap.put(key, item);
        } else {
            item.addVisit(entry.title, entry.timestamp);
        }
        contentIndex.put(item.getTitle(), item);
    }

    public final boolean hasItems() {
        return !manager.entries.isEmpty();
    }

    /**
     * Ids of all entries, newest first as HistoryManager keeps them.
     */
    public static int[] getPositions() {
        HistoryManager manager = getInstance().manager;
        return manager.toIdArray(manager.entries);
    }

    public static String getUrl(int id) {
        return getInstance().manager.entriesById.get(id).url;
    }

    public static String getTitle(int id) {
        return getInstance().manager.entriesById.get(id).title;
    }

    public static long getTimestamp(int id) {
        return getInstance().manager.entriesById.get(id).timestamp;
    }

    /**
     * How many history records carry the URL of this entry.
     */
    public static int getVisitCount(int id) {
        return getInstance().urlMap.get(urlKey(getUrl(id))).visitCount;
    }

    /**
     * Icons of history rows are cached under the page URL.
     */
    public static String getIconKey(int id) {
        return getUrl(id);
    }

    /**
     * Removes the entry with this id. Its URL leaves urlMap and contentIndex when no other record
     * carries it; otherwise the URL's visit count drops by one.
     */
    public static void deleteItem(int id) {
        HistoryStore store = getInstance();
        HistoryEntry entry = store.manager.entriesById.get(id);
        store.manager.entries.remove(entry);
        store.manager.remove(entry);
        String key = urlKey(entry.url);
        HistoryEntry2 item = store.urlMap.get(key);
        if (item.visitCount > 1) {
            item.visitCount--;
        } else {
            store.urlMap.remove(key);
            store.contentIndex.remove(item);
        }
        store.manager.scheduleSave();
        EventBus.post(new HistoryChangedEvent(HistoryChangeType.REMOVE, id, entry.url, item));
    }

    /**
     * Drops every entry; listeners hear about each id first.
     */
    public final void clear() {
        manager.reset();
        manager.entries.clear();
        urlMap.clear();
        contentIndex.clear();
        manager.scheduleSave();
        List<HistoryListener> listeners = manager.listeners;
        for (HistoryListener listener : listeners) {
            listener.onHistoryChanged();
        }
        EventBus.post(new HistoryClearedEvent());
    }
}
