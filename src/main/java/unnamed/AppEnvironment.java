package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Id-based access to the favorites tree kept by FavoriteStore, for the speed dial
 * (PushedFavoriteManager, SpeedDialAdapter, CacheChangeListener) and for sync (FavoriteModel,
 * FavoriteSyncer). Ids are FavoriteStore node ids; -1 is the root, and as a previous id -1 means
 * "first in its folder". Folders sit only under the root. The app context lives in
 * AppEnvironment2. The history members (getHistoryIds, getHistoryEntry, loadHistory) read the
 * saved search queries of SearchManager; the browsing history is read through HistoryStore.
 */
public final class AppEnvironment {
    private static AppEnvironment instance;

    private AppEnvironment() {
    }

    public static synchronized AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }

        return instance;
    }

    public static void ensureInitialized() {
        getInstance();
    }

    /**
     * A random id made on the first call after install and kept in the "app_environment"
     * preferences, so it lasts until the app data is cleared. It seeds the key of SettingsManager's
     * encrypted values.
     */
    public static synchronized String getInstallationId() {
        android.content.SharedPreferences prefs =
                AppEnvironment2.getAppContext().getSharedPreferences("app_environment", Context.MODE_PRIVATE);
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", id).commit();
        }
        return id;
    }

    private static FavoriteStore store() {
        return FavoriteStore.getInstance();
    }

    /**
     * The application's label, shown as the subtitle of the built-in speed-dial tiles.
     */
    public static String getLabel() {
        Context context = AppEnvironment2.getAppContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The file name under which a page's favicon is kept (FaviconCache): the url's host in lower
     * case, or null when the url has none.
     */
    public static String getFaviconName(String url) {
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? null : host.toLowerCase(Locale.US);
    }

    /**
     * Loads the favorites file, before any listener is attached.
     */
    public static void prepareStorage() {
        store();
    }

    public static void setCacheListener(FavoriteListener listener) {
        store().listener = listener;
    }

    /**
     * Replays the whole tree to the listener (a reset, then one addition per node), then tells it
     * the favorites are loaded.
     */
    public static void startLoading() {
        FavoriteStore store = store();
        store.notifyLoaded();
        if (store.listener != null) {
            store.listener.onFavoritesLoaded();
        }
    }

    private static FavoriteItem insertItem(int parentId, int prevId, String title, String url, byte[] thumb) {
        FavoriteStore store = store();
        FavoriteItem item = store.createItem(parentId, prevId, title, url);
        if (thumb != null) {
            item.setImageName(item.saveImage(thumb));
        }

        return item;
    }

    /**
     * Inserts a pushed favorite (status 1, favoriteId = pushId, note = thumbPath) into parentId after
     * prevId, with its thumbnail as icon, and returns its id.
     */
    public static int insertPushedFavorite(int parentId, int prevId, int pushId, String title, String url, String thumbPath, byte[] thumb) {
        FavoriteItem item = insertItem(parentId, prevId, title, url, thumb);
        item.setDetails(1, pushId, 0, 0, thumbPath);
        int id = item.getOrderId();
        store().insertNode(id, item);
        return id;
    }

    /**
     * Inserts a user favorite at the root after prevId, with thumb as its icon, and returns its id.
     */
    public static int insertFavoriteWithThumb(int prevId, String url, String title, String displayName, byte[] thumb) {
        FavoriteItem item = insertItem(-1, prevId, title, url, thumb);
        if (!TextUtils.isEmpty(displayName)) {
            item.setDisplayName(displayName);
        }

        int id = item.getOrderId();
        store().insertNode(id, item);
        return id;
    }

    /**
     * Inserts a pushed folder (favoriteCount = pushId) at the root after prevId.
     */
    public static int insertFolder(int prevId, int pushId, String title) {
        FavoriteStore store = store();
        int id = store.nextId();
        FavoriteFolder folder = FavoriteNode.createFolder(prevId, id, title);
        folder.favoriteCount = pushId;
        store.insertNode(id, folder);
        return id;
    }

    /**
     * Creates an empty folder at the root after prevId and returns its id.
     */
    public static int createFolder(int prevId, String title) {
        return insertFolder(prevId, 0, title);
    }

    /**
     * Moves id into parentId after afterId, or to the head of parentId when afterId is -1.
     */
    public static void moveNode(int id, int parentId, int afterId) {
        store().moveNode(id, parentId, afterId);
    }

    public static void moveFavorite(int id, int parentId, int afterId) {
        store().moveNode(id, parentId, afterId);
    }

    /**
     * Removes the node; a folder goes with its children.
     */
    public static void deleteNode(int id) {
        store().removeNode(id);
    }

    public static void removeFavorite(int id) {
        store().removeNode(id);
    }

    /**
     * The id of the last child of folderId, or -1 when it is empty or not a folder. Passed as a
     * previous id, it appends to the folder.
     */
    public static int getNodeIndex(int folderId) {
        FavoriteStore store = store();
        FavoriteNode node = store.nodes.get(folderId);
        if (node == null || !node.folder) {
            return -1;
        }

        int lastId = -1;
        for (int childId = ((FavoriteFolder)node).firstChildId; childId != -1; childId = store.nodes.get(childId).nextId) {
            lastId = childId;
        }

        return lastId;
    }

    /**
     * The last id in folderId's child list (the root's for -1), or -1 when there is none.
     */
    public static int getLastSiblingId(int folderId) {
        return getNodeIndex(folderId);
    }

    /**
     * The last node at the top level, or -1 when there are no favorites.
     */
    public static int getLastFavoriteId() {
        return getNodeIndex(-1);
    }

    /**
     * The sibling before id, or -1 when id is first in its folder or unknown.
     */
    public static int getPreviousId(int id) {
        FavoriteNode node = store().nodes.get(id);
        return node != null ? node.prevId : -1;
    }

    public static int getParentId(int id) {
        FavoriteNode node = store().nodes.get(id);
        return node != null ? node.parentId : -1;
    }

    public static boolean isFolder(int id) {
        FavoriteNode node = store().nodes.get(id);
        return node != null && node.folder;
    }

    public static String getUrlById(int id) {
        store();
        return FavoriteStore.getUrl(id);
    }

    public static String getTitleById(int id) {
        store();
        return FavoriteStore.getTitle(id);
    }

    /**
     * Updates a pushed favorite: its title, the thumbnail path it was pushed with and, when thumb is
     * not null, its icon.
     */
    public static void storeThumbnail(int id, String title, String thumbPath, byte[] thumb) {
        FavoriteStore store = store();
        FavoriteStore.setTitle(id, title, null);
        FavoriteNode node = store.nodes.get(id);
        if (node instanceof FavoriteItem) {
            ((FavoriteItem)node).note = thumbPath;
            saveIcon(store, (FavoriteItem)node, thumb);
            store.scheduleSave();
        }
    }

    /**
     * Sets a favorite's title, url and, when icon is not null, its icon.
     */
    public static void updateFavorite(int id, String title, String url, byte[] icon) {
        FavoriteStore store = store();
        FavoriteStore.setTitle(id, title, url);
        FavoriteNode node = store.nodes.get(id);
        if (node instanceof FavoriteItem) {
            saveIcon(store, (FavoriteItem)node, icon);
        }
    }

    private static void saveIcon(FavoriteStore store, FavoriteItem item, byte[] icon) {
        if (icon != null) {
            String imageName = item.saveImage(icon);
            if (imageName != null) {
                item.setImageName(imageName);
                store.notifyChanged(item.getOrderId(), false, false, true);
            }
        }
    }

    /**
     * The thumbnail path a pushed favorite was pushed with (see storeThumbnail), or null.
     */
    public static String getFavoriteTitle(int id) {
        FavoriteNode node = store().nodes.get(id);
        return node instanceof FavoriteItem ? ((FavoriteItem)node).note : null;
    }

    /**
     * Forgets the icons set aside for re-added urls.
     */
    public static void clearIndexes() {
        store().clearIndexes();
    }

    // Sync model (FavoriteModel, FavoriteSyncer), called on the instance.

    /**
     * Starts applying remote changes: removed favorites keep their icons aside by url, so a favorite
     * that comes back gets its icon again. clearAll ends it.
     */
    public void beginUpdate() {
        store().recording = true;
    }

    /**
     * Ends what beginUpdate started and drops the icons and records kept aside.
     */
    public void clearAll() {
        FavoriteStore store = store();
        store.recording = false;
        store.pendingRecords.clear();
        store.clearIndexes();
    }

    /**
     * The id of the node with this uuid, or -1.
     */
    public int findIndex(String uuid) {
        SparseArray<FavoriteNode> nodes = store().nodes;
        for (int i = 0; i < nodes.size(); i++) {
            if (uuid.equals(nodes.valueAt(i).uuid)) {
                return nodes.keyAt(i);
            }
        }

        return -1;
    }

    public void deleteItem(int id) {
        store().removeNode(id);
    }

    public void move(int id, int parentId, int afterId) {
        store().moveNode(id, parentId, afterId);
    }

    /**
     * A null title or url is left as it is.
     */
    public void updateItem(int id, String title, String url) {
        store();
        FavoriteStore.setTitle(id, title, url);
    }

    /**
     * Appends a favorite to the top level (its icon is fetched) and returns its id.
     */
    public int addBookmark(String title, String url) {
        return store().addFavorite(getLastFavoriteId(), title, url);
    }

    public void setUuid(int id, String uuid) {
        FavoriteStore store = store();
        store.nodes.get(id).uuid = uuid;
        store.scheduleSave();
    }

    /**
     * Marks a pushed favorite as deleted by the user elsewhere: its push id joins the store's
     * deleted push ids. Favorites that were not pushed cannot be marked.
     */
    public void markDeleted(int id) {
        FavoriteStore store = store();
        FavoriteNode node = store.nodes.get(id);
        if (node instanceof FavoriteItem && node.isPersistent()) {
            int favoriteId = ((FavoriteItem)node).favoriteId;
            if (!store.favoriteIds.contains(favoriteId)) {
                store.favoriteIds.add(favoriteId);
                if (store.listener != null) {
                    store.listener.onNodeChanged(id);
                }

                store.scheduleSave();
            }
        }
    }

    public boolean isDeleted(int id) {
        FavoriteStore store = store();
        FavoriteNode node = store.nodes.get(id);
        return node instanceof FavoriteItem && node.isPersistent()
                && store.favoriteIds.contains(((FavoriteItem)node).favoriteId);
    }

    public String getTitle(int id) {
        return getTitleById(id);
    }

    public String getUrl(int id) {
        return getUrlById(id);
    }

    public String getUuid(int id) {
        FavoriteNode node = store().nodes.get(id);
        return node != null ? node.uuid : null;
    }

    public int getRootId() {
        return -1;
    }

    public int getParent(int id) {
        return getParentId(id);
    }

    public int getPrevious(int id) {
        return getPreviousId(id);
    }

    public int getNext(int id) {
        FavoriteNode node = store().nodes.get(id);
        return node != null ? node.nextId : -1;
    }

    public boolean hasChildren(int id) {
        FavoriteNode node = store().nodes.get(id);
        return node != null && node.folder && ((FavoriteFolder)node).firstChildId != -1;
    }

    /**
     * Child ids in order; empty for an item.
     */
    public List<Integer> getChildren(int id) {
        FavoriteStore store = store();
        FavoriteNode node = store.nodes.get(id);
        return node != null && node.folder ? store.getChildIds((FavoriteFolder)node) : new ArrayList<Integer>();
    }

    /**
     * Ids of the saved search queries (SearchManager), oldest first, so RecentSearchHistory, which
     * walks them backwards, lists the newest first.
     */
    public static int[] getHistoryIds() {
        SearchManager manager = SearchManager.getInstance();
        manager.load();
        int[] ids = new int[manager.queries.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = manager.idsByQuery.get(manager.queries.get(ids.length - 1 - i)).intValue();
        }
        return ids;
    }

    /**
     * The saved search query with this id.
     */
    public static String getHistoryEntry(int id) {
        return SearchManager.getInstance().queriesById.get(id);
    }

    /**
     * Reads the saved search queries once.
     */
    public static void loadHistory() {
        SearchManager.getInstance().load();
    }

    /**
     * The url with its percent-escapes decoded as UTF-8, for display.
     */
    public static String decodeUrl(String url) {
        return url == null ? null : Uri.decode(url);
    }
}
