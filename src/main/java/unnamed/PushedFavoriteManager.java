/*
 * Keeps favorites delivered by FavoritesLoader in step with the local tree under root, whose nodes
 * AppEnvironment creates, moves and deletes; each pushed favorite carries a nonzero push id that
 * is read back as the item's icon id. init must run first: it sets pushedDir, reloads the
 * serialized savedOrder and deletedIds lists and registers this instance as the loader's listener.
 * When loading ends, onFavoritesLoaded removes local copies that are no longer pushed and inserts
 * new entries that have a thumbnail and were not deleted by the user. It also refreshes changed
 * titles and thumbnails, and re-places entries in pushed order unless the user reordered them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushedFavoriteManager implements FavoritesListener {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static PushedFavoriteManager instance;
    /**
     * Maps a push id to a local node id, for top-level entries and for the direct children of
     * top-level folders; the folders' own push ids are included. rebuildIdMaps rebuilds it, so
     * isNew and the lookups in onFavoritesLoaded reflect the tree as of the last rebuild.
     */
    protected final Map<Integer, Integer> favIdByPushId = new HashMap<>();
    /**
     * Filled by addListener.
     */
    final List<PushedListener> listeners = new ArrayList<PushedListener>();

    /**
     * The buildOrderList encoding last written by saveOrder or read back in init.
     * onFavoritesLoaded compares it with the live tree to notice that the user moved pushed
     * entries.
     */
    public List<Integer> savedOrder = new ArrayList<Integer>();
    /**
     * Distinct push ids of top-level non-folders and of everything directly inside top-level
     * folders; the folders' own ids are left out. An empty list marks a first sync in
     * onFavoritesLoaded.
     */
    private final List<Integer> pushedIds = new ArrayList<Integer>();

    /**
     * Entries keyed by title; init registers the add-favorite item under its localized title.
     */
    public final KeyedStore<DisplayItem> pageEvents;
    public FavoritesDataSource dataSource;

    /**
     * Directory that holds local_pushed_orders.dat and deleted_pushed_entries.dat. init sets it,
     * and saveOrder and recordDeleted write there.
     */
    public String pushedDir;
    private String savedPagesDir;

    /**
     * Top of the favorites tree. The default constructor supplies a FavoritesAdapter, which init
     * and getStorage cast to.
     */
    protected final FavoriteFolder2 root;

    /**
     * Push ids of pushed entries the user removed. The list is kept under its own lock and
     * persisted, so onFavoritesLoaded does not insert those entries again.
     */
    private final List<Integer> deletedIds = new ArrayList<Integer>();
    
    private CacheChangeListener callback;
    
    final List<BatchListener> batchListeners = new ArrayList<BatchListener>();
    /**
     * Adds that flushPending replays and then clears.
     */
    private final List<PendingOp> pendingOps = new LinkedList<PendingOp>();
    
    /**
     * Maps a push id to the thumbnail path recorded by requestThumbnail, under its own lock.
     * isTitleChanged and isChanged compare pushed paths against it.
     */
    protected final Map<Integer, String> titleById = new HashMap<Integer, String>();

    /**
     * Pixel width read from the pushed_thumb_width dimension in init.
     */
    public int thumbSize;
    
    /**
     * Nesting depth of beginBatch calls. Batch listeners hear only the outermost start and end:
     * begin, begin, end, end fires onBatchStart on the first call and onBatchEnd on the last.
     */
    private int batchDepth;
    
    private PushedFavoriteManager() {
        this(new FavoritesAdapter());
    }

    private PushedFavoriteManager(FavoriteFolder2 source) {
        root = source;
        pageEvents = new KeyedStore<DisplayItem>();
    }

    /**
     * Inserts a pushed leaf under parent, after the sibling given as after, carrying its push id,
     * title, url, thumbnail path and image. It returns the new node id, which onFavoritesLoaded
     * uses as the next anchor; callers pass -1 as parent for the top level.
     */
    static int insertPushed(int parent, int after, FavoriteItem3 item, byte[] thumb) {
        AppEnvironment.ensureInitialized();
        return AppEnvironment.insertPushedFavorite(parent, after, item.itemId, item.title, item.url, item.thumbPath, thumb);
    }

    /**
     * Creates a node for a pushed folder, tagged with its push id, and returns its id;
     * onFavoritesLoaded adds the children separately.
     */
    static int insertPushedFolder(int parent, FavoriteFolder3 folder) {
        AppEnvironment.ensureInitialized();
        return AppEnvironment.insertFolder(parent, folder.itemId, folder.title);
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized PushedFavoriteManager getInstance() {
        if (instance == null) {
            instance = new PushedFavoriteManager();
        }

        return instance;
    }

    /**
     * Forwards to moveNode. onFavoritesLoaded passes -1 or a folder id second and the preceding
     * anchor third, so entries line up one after another.
     */
    private static void reorderFavorite(int target, int oldParent, int newParent) {
        AppEnvironment.ensureInitialized();
        AppEnvironment.moveNode(target, oldParent, newParent);
    }

    public static void storeThumb(int id, String title, String thumbPath, byte[] thumb) {
        AppEnvironment.ensureInitialized();
        AppEnvironment.storeThumbnail(id, title, thumbPath, thumb);
    }
    
    /**
     * Passes the index that getNodeIndex reports for target as the third moveNode argument,
     * whereas moveToFolderAfter passes a sibling id in that slot.
     */
    public static void moveToFolder(DisplayItem item, FavoriteFolder2 target) {
        AppEnvironment.ensureInitialized();
        int pos = AppEnvironment.getNodeIndex(target.getId());
		AppEnvironment.ensureInitialized();
        AppEnvironment.moveNode(item.getId(), target.getId(), pos);
    }
    
    public static void moveToFolderAfter(DisplayItem item, FavoriteFolder2 parent, DisplayItem afterFolder) {
        // A null afterFolder becomes -1 in the sibling slot.
        int prev = (afterFolder != null) ? afterFolder.getId() : -1;
        AppEnvironment.ensureInitialized();
        AppEnvironment.moveNode(item.getId(), parent.getId(), prev);
    }
    
    /**
     * The icon id doubles as the push id; 0 marks a local, non-pushed item, which is not mapped.
     */
    private static void mapPushId(DisplayItem item, Map<Integer, Integer> out) {
        int id = item.getIconId();
        if (id != 0) {
            out.put(id, item.getId());
        }
    }
    
    /**
     * Depth-first: selectable children are treated as folders and descended into, so the visitor
     * sees only leaves. size2 is re-read on every pass.
     */
    private void walk(FavoriteFolder2 folder, NodeVisitor visitor) {
        int i = 0;
        do {
            if (i >= folder.size2()) break;
            DisplayItem child = folder.getChild(i);
            if (child.isSelectable()) {
                walk((FavoriteFolder2) child, visitor);
            } else {
                visitor.visit(child);
            }
            i++;
        } while (true);
    }

    /**
     * Recursively gathers the url of every leaf below folder, in tree order. Because of the cast,
     * non-selectable children must be FavoriteItem2.
     */
    public static void collectUrls(FavoriteFolder2 folder, JSONArray out) {
        for (int i = 0, l = folder.size2(); i < l; i++) {
            DisplayItem child = folder.getChild(i);
            if (child.isSelectable()) {
                collectUrls((FavoriteFolder2) child, out);
            } else {
                out.put(((FavoriteItem2) child).getUrl());
            }
        }
    }

    /**
     * Writes the list with Java serialization. Any exception is swallowed, so callers never hear
     * of a failed write, and the stream is closed either way.
     */
    private static void saveIdList(List<Integer> ids, File target) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(target));
            oos.writeObject(ids);
        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            IoUtils2.closeQuietly(oos);
        }
    }

    /**
     * True when the stored title differs from the pushed one, or when the pushed thumbnail path
     * differs from the recorded one or none is recorded; onFavoritesLoaded then rewrites the
     * entry.
     */
    private boolean isChanged(int favId, int pushId, String title, String path) {
        return !title.equals(getTitle(favId)) || isTitleChanged(pushId, path);
    }

    /**
     * Adds the item's push id once and reports whether the item is pushed at all, even when the id
     * was already listed; an id 5 that is already present still returns true.
     */
    private static boolean collectPushId(DisplayItem item, List<Integer> target) {
        int pushId = item.getIconId();
        if (pushId != 0 && !target.contains(pushId)) {
            target.add(pushId);
        }

        return pushId != 0;
    }

    /**
     * Checks direct children only; the contents of nested folders are not examined.
     */
    static boolean hasPushedChild(FavoriteFolder2 folder) {
        boolean found = false;
        int i = 0;
        do {
            if (i >= folder.size2()) 
                break;
            if (folder.getChild(i).getIconId() != 0) {
                found = true;
                break;
            }
            i++;
        } while (true);
        return found;
    }

    /**
     * Counts children that would end up in the folder: new ones the user has not deleted, plus
     * existing ones when the flag is false. It returns true as soon as two are counted, so a
     * folder is created only for two or more. For example, children [new A, existing B] with the
     * flag true count 1, the method returns false, and A is placed at the top level.
     */
    private boolean needsFolderInsert(FavoriteFolder3 pushedFolder, boolean freshBatch) {
        boolean hasMultiple = false;
        int count = 0;
        Iterator<FavoriteItem3> it = pushedFolder.children.iterator();
        do {
            if (!it.hasNext()) {
                break;
            }
            FavoriteItem3 entry = it.next();
            if (isNew(entry.itemId)) {
                if (!isDeleted(entry.itemId))
                    count++;
            } else if (!freshBatch) {
                count++;
            }
            if (count > 1) {
                hasMultiple = true;
                break;
            }
        } while (true);
        return hasMultiple;
    }

    /**
     * Chooses the item class from the stored url: a nav url gives a NavSiteItem, an action url
     * gives an ActionSuggestionTemplate, and anything else gives a plain FavoriteItem2.
     */
    static DisplayItem createItem(int id) {
        AppEnvironment.ensureInitialized();
        String url = AppEnvironment.getUrlById(id);
        return NavSiteItem.isNavUrl(url) ? NavSiteItem.create(id)
                : (ActionSuggestionTemplate.isActionUrl(url) ? ActionSuggestionTemplate.create(url, id)
                        : new FavoriteItem2(id));
    }

    /**
     * onFavoritesLoaded calls this with -1 for the top level and with a folder id for that
     * folder's children.
     */
    private static int getLastSiblingId(int id) {
        AppEnvironment.ensureInitialized();
        return AppEnvironment.getLastSiblingId(id);
    }

    private static void deleteFavorite(int id) {
        AppEnvironment.ensureInitialized();
        AppEnvironment.deleteNode(id);
    }

    private static String getTitle(int id) {
        AppEnvironment.ensureInitialized();
        return AppEnvironment.getTitleById(id);
    }

    /**
     * The image FavoritesLoader holds for a push id. A null result makes onFavoritesLoaded skip
     * inserting a new entry.
     */
    private static byte[] getThumb(int pushId) {
        return FavoritesLoader.getInstance().thumbnails.get(pushId);
    }

    /**
     * Relative to the last rebuildIdMaps, so a node deleted since then still counts as existing.
     */
    private boolean isNew(int pushId) {
        return !favIdByPushId.containsKey(pushId);
    }

    private void flushPending() {
        Iterator<PendingOp> it = pendingOps.iterator();
        do {
            if (!it.hasNext()) {
                break;
            }
            PendingOp op = it.next();
            addFavoriteByTitle(op.url, op.parentTitle, op.title);
        } while (true);
        pendingOps.clear();
    }

    /**
     * Scans only root and its direct child folders. pushedIds leaves out the folders' own ids,
     * while favIdByPushId maps them too, so existing pushed folders can be found by push id.
     */
    private void rebuildIdMaps() {
        pushedIds.clear();
        for (int i = 0; i < root.size2(); i++) {
            DisplayItem child = root.getChild(i);
            if (!child.isSelectable()) {
                collectPushId(child, pushedIds);
            } else {
                FavoriteFolder2 folder = (FavoriteFolder2) child;
                for (int j = 0; j < folder.size2(); j++) {
                    collectPushId(folder.getChild(j), pushedIds);
                }
            }
        }

        favIdByPushId.clear();
        for (int i = 0; i < root.size2(); i++) {
            DisplayItem child = root.getChild(i);
            mapPushId(child, favIdByPushId);
            if (child.isSelectable()) {
                FavoriteFolder2 folder = (FavoriteFolder2) child;
                for (int j = 0; j < folder.size2(); j++) {
                    mapPushId(folder.getChild(j), favIdByPushId);
                }
            }
        }
    }

    /**
     * Encodes the pushed layout as a flat list. It lists top-level push ids in tree order; for a
     * folder with pushed children it lists the folder's own push id (or 0 when it has none), then
     * the children's ids, then -1. For example, root [A(7), folder F(0) holding B(8), C(9)] yields
     * [7, 0, 8, 9, -1], and if F were pushed as 5 it would yield [5, 8, 9, -1]. Ids are listed
     * once each, but the 0 and -1 markers can repeat.
     */
    private List<Integer> buildOrderList() {
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < root.size2(); i++) {
            DisplayItem child = root.getChild(i);
            collectPushId(child, order);
            if (child.isSelectable()) {
                FavoriteFolder2 folder = (FavoriteFolder2) child;
                boolean hasPushed = hasPushedChild(folder);
                if (hasPushed && folder.getIconId() == 0) {
                    order.add(Integer.valueOf(0));
                }
                if (hasPushed) {
                    for (int j = 0; j < folder.size2(); j++) {
                        collectPushId(folder.getChild(j), order);
                    }
                    order.add(Integer.valueOf(-1));
                }
            }
        }

        return order;
    }

    /**
     * Adds under root's node index using title, or fallback when title is null or empty, and
     * returns FavoriteStore's result.
     */
    public final int addFavoriteByTitle(String url, String fallback, String title) {
        AppEnvironment.ensureInitialized();
        int rootId = AppEnvironment.getNodeIndex(root.getId());
        return FavoriteStore.getInstance().addFavorite(rootId, !TextUtils.isEmpty(title) ? title : fallback, url);
    }

    /**
     * Returns -1 without touching storage when thumb is null; otherwise inserts under root's index
     * with an empty thumbnail path.
     */
    public final int addFavoriteWithThumb(String url, String title, byte[] thumb) {
        int newId = -1;
        if (thumb == null) {
            return newId;
        }

        AppEnvironment.ensureInitialized();
        int rootId = AppEnvironment.getNodeIndex(root.getId());
        AppEnvironment.ensureInitialized();
        return AppEnvironment.insertFavoriteWithThumb(rootId, url, title, "", thumb);
    }

    /**
     * Depth-first in child order. Folders are searched but never passed to the filter, and the
     * first leaf the filter accepts ends the search.
     */
    public final DisplayItem findFirst(PageFilter filter, FavoriteFolder2 folder) {
        int i = 0;
        int l = folder.size2();
        do {
            if (i >= l) {
                return null;
            }
            DisplayItem child = folder.getChild(i);
            if (child.isSelectable()) {
                child = findFirst(filter, (FavoriteFolder2) child);
            } else {
                if (!filter.matches(child))
                    child = null;
            }
            if (child != null)
                return child;
            i++;
        } while (true);
    }

    /**
     * Loose title match through TitleFilter; syncPushed uses it to decide that a record already
     * exists.
     */
    public final DisplayItem findByTitle(String name) {
        return findFirst(new TitleFilter(this, name), root);
    }

    /**
     * Titles and registers the add-favorite entry, creates the saved_pages directory, registers
     * the cache listener and starts loading. It then restores savedOrder and deletedIds from
     * pushedDir and replays queued adds. pushedDir is set only here, so saveOrder and
     * recordDeleted rely on this having run.
     */
    public final void init(Context context) {
        AddFavoriteItem item = ((FavoritesAdapter) root).addFavorite;
        item.setTitle(context.getString(R.string.main_menu_favorites));
        pageEvents.put(item.getTitle(), item);

        Resources res = context.getResources();
        thumbSize = res.getDimensionPixelSize(R.dimen.pushed_thumb_width);
        AppEnvironment.ensureInitialized();
        res.getDimensionPixelSize(R.dimen.addfavorite_thumb_width);
        AppEnvironment.prepareStorage();
        File dataDir = DataDirectory.getDataDirectory(context);
        savedPagesDir = dataDir.getPath() + File.separator + "saved_pages";
        File savedPagesFile = new File(savedPagesDir);
        if (!savedPagesFile.exists()) {
            savedPagesFile.mkdirs();
        }

        // Register the cache change listener
        callback = new CacheChangeListener(this, (byte) 0);
        AppEnvironment.ensureInitialized();
        AppEnvironment.setCacheListener(callback);
        AppEnvironment.ensureInitialized();
        DeviceUtils.initDevice();
        AppEnvironment.startLoading();
        // Mode 0 is Context.MODE_PRIVATE.
        pushedDir = context.getDir("pushed_favorites", 0).getAbsolutePath();
        File orders = new File(pushedDir, "local_pushed_orders.dat");
        if (orders.exists()) {
            ObjectInputStream orderIn = null;
            try {
                orderIn = new ObjectInputStream(new FileInputStream(orders));
                // A missing or unreadable file leaves savedOrder as the empty list, so the first
                // comparison in onFavoritesLoaded treats any nonempty pushed layout as changed.
                savedOrder = (List<Integer>) orderIn.readObject();
            } catch (Exception ex) {
                ex.getMessage();
            } finally {
                IoUtils2.closeQuietly(orderIn);
            }
        }
        // A listener that is already registered is kept.
        if (FavoritesLoader.getInstance().listener == null) {
            FavoritesLoader.getInstance().setListener(this);
        }

        File deleted = new File(pushedDir, "deleted_pushed_entries.dat");
        // Filled under the same lock that isDeleted and recordDeleted use.
        synchronized (deletedIds) {
            if (deleted.exists()) {
                ObjectInputStream ois = null;
                try {
                    ois = new ObjectInputStream(new FileInputStream(deleted));
                    ArrayList<Integer> list = (ArrayList<Integer>) ois.readObject();
                    deletedIds.addAll(list);
                } catch (Exception ex) {
                    ex.getMessage();
                } finally {
                    IoUtils2.closeQuietly(ois);
                }
            }
        }

        flushPending();
    }

    /**
     * Posts the deleted url on the EventBus, or for a folder every url beneath it, then records
     * the push ids and deletes the node. A JSONException only skips the post; the deletion still
     * happens.
     */
    public final void removeFavorite(DisplayItem item) {
        try {
            JSONObject data = new JSONObject();
            if (item.isSelectable()) {
                JSONArray urls = new JSONArray();
                collectUrls((FavoriteFolder2) item, urls);
                data.put(JsonKey.URLS.toString(), urls);
            } else {
                data.put(JsonKey.URL.toString(), item.getUrl());
            }
            EventBus.post(new JsonPayload(data));
        } catch (JSONException jsonex) {
        }

        recordDeleted(item);
        AppEnvironment.ensureInitialized();
        AppEnvironment.deleteNode(item.getId());
    }

    /**
     * Visits every leaf of the tree depth-first through walk.
     */
    public final void traverse(NodeVisitor visitor) {
        walk(root, visitor);
    }

    public final void addListener(PushedListener listener) {
        listeners.add(listener);
    }

    /**
     * Records whose title loosely matches an existing leaf are skipped. When two or more are
     * added, all of them go into the localized pushed_bookmarks folder, which is created when
     * missing; when exactly one is added, it moves only if that folder already exists. The batch
     * bracket lets listeners treat the adds and moves as one change.
     */
    public final void syncPushed(List<BookmarkRecord> incoming) {
        // Adds the records not found yet (in batch mode) and moves them into
        // the default folder.
        beginBatch();
        ArrayList<Integer> newFavIds = new ArrayList<Integer>(incoming.size());
        Iterator<BookmarkRecord> iter = incoming.iterator();
        do {
            if (!iter.hasNext())
                break;
            BookmarkRecord record = iter.next();
            DisplayItem local = findByTitle(record.title);
            if (local == null) {
                int newFavId = addFavoriteByTitle(record.url, null, record.title);
                newFavIds.add(Integer.valueOf(newFavId));
            }
        } while (true);
        
        int n = newFavIds.size();
        String defaultFolderName = AppEnvironment2.getMainActivity().getResources()
                .getString(R.string.pushed_bookmarks);
        DisplayItem defaultFolder = root.findFolderByTitle(defaultFolderName);
        int folderId = (defaultFolder != null) ? defaultFolder.getId() : -1;
        if (n > 1) {
            if (folderId == -1) {
                AppEnvironment.ensureInitialized();
                int rootId = AppEnvironment.getNodeIndex(root.getId());
                AppEnvironment.ensureInitialized();
                AppEnvironment.ensureInitialized();
                folderId = AppEnvironment.createFolder(AppEnvironment.getPreviousId(rootId), defaultFolderName);
            }
            // Moves the new favorites from the last one back to the first.
            int i = n - 1;
            do {
                if (i < 0)
                    break;
                int favId = ((Integer) newFavIds.get(i)).intValue();
                AppEnvironment.ensureInitialized();
                AppEnvironment.moveNode(favId, folderId, -1);
                i--;
            } while (true);
        } else {
            if (n == 1 && folderId != -1) {
                int favId = ((Integer) newFavIds.get(0)).intValue();
                AppEnvironment.ensureInitialized();
                AppEnvironment.moveNode(favId, folderId, -1);
            }
        }
        endBatch();
    }

    public final boolean isDeleted(int pushId) {
        // Read under the list's lock, since init and recordDeleted modify it.
        synchronized (deletedIds) {
            return deletedIds.contains(Integer.valueOf(pushId));
        }
    }

    /**
     * Compares a thumbnail path with the one requestThumbnail recorded for id. An unrecorded id
     * counts as changed, so after clearTitles every id reports true.
     */
    public final boolean isTitleChanged(int id, String title) {
        synchronized (titleById) {
            return !titleById.containsKey(Integer.valueOf(id))
                    || !title.equals(titleById.get(Integer.valueOf(id)));
        }
    }

    /**
     * Host match through NameFilter; returns the first such leaf or null.
     */
    public final DisplayItem findByName(String name) {
        return findFirst(new NameFilter(this, name), root);
    }
    
    /**
     * The first leaf whose url equals url, or null.
     */
    public final DisplayItem findByUrl(String url) {
        return findFirst(new PageUrlFilter(url), root);
    }

    /**
     * Records the thumbnail path a pushed favorite was given, so isTitleChanged can tell when the
     * pushed content brings a new one.
     */
    final void requestThumbnail(int pushId, String thumbPath) {
        synchronized (titleById) {
            titleById.put(Integer.valueOf(pushId), thumbPath);
        }
    }

    /**
     * Sets the favorite's title, url and, when icon is not null, its icon.
     */
    public static void updateFavorite(int id, String title, String url, byte[] icon) {
        AppEnvironment.ensureInitialized();
        AppEnvironment.updateFavorite(id, title, url, icon);
    }

    public final FavoriteFolder2 getRoot() {
        return root;
    }

    /**
     * For a folder it records the push ids of its direct children, not the folder's own id; for a
     * leaf, its own id. The file is rewritten whenever any of those items is pushed, because
     * collectPushId also reports true for ids already listed. The inner lock on the same list is
     * reentrant.
     */
    public final void recordDeleted(DisplayItem item) {
        // Note that "item" was deleted
        boolean changed = false;
        synchronized (deletedIds) {
            if (item.isSelectable()) {
                FavoriteFolder2 folder = (FavoriteFolder2) item;
                for (int i = 0; i < folder.size2(); i++) {
                    changed = collectPushId(folder.getChild(i), deletedIds) | changed;
                }
            } else {
                changed = changed | collectPushId(item, deletedIds);
            }

            if (changed) {
                synchronized (deletedIds) {
                    if (!deletedIds.isEmpty()) {
                        File deleted = new File(pushedDir, "deleted_pushed_entries.dat");
                        saveIdList(deletedIds, deleted);
                    }
                }
            }
        }
    }

    /**
     * Runs when the loader finishes. It decides whether the user reordered pushed entries, deletes
     * local copies whose push ids the loader no longer has, then walks info and picks an anchor
     * for each entry. When changedOrder is false, existing entries are moved one after another
     * behind that anchor; otherwise existing entries stay put and new ones are appended. It always
     * returns true.
     */
    @Override
    public final boolean onFavoritesLoaded(List<FavoriteEntry> info) {
        EventBus.post(new PushedSyncEvent());
        // The setting is sticky: once it is set, later loads skip the comparison and stay in
        // append mode.
        boolean changedOrder = SettingsManager.getInstance().getBooleanValue("pushed_relative_order_changed");
        if (!changedOrder) {
            List<Integer> order = buildOrderList();
            // Any difference from the saved encoding, including a different length, counts as a
            // user reorder.
            changedOrder = (savedOrder.size() != order.size() ? true : !savedOrder.equals(order));
            if (changedOrder) {
                SettingsManager.getInstance().setBooleanValue("pushed_relative_order_changed", true);
            }
        }

        rebuildIdMaps();

        // The loader no longer pushes these ids, so their local nodes are deleted; the maps are
        // rebuilt afterwards so that isNew sees the result.
        for (Iterator<Integer> iter = pushedIds.iterator(); iter.hasNext();) {
            int id = iter.next();
            if (!FavoritesLoader.getInstance().containsId(id)) {
                deleteFavorite(favIdByPushId.get(id).intValue());
            }
        }

        rebuildIdMaps();
        // With no pushed entries left locally this is a first sync: changedOrder is forced true
        // and the chain starts at -1.
        boolean freshBatch = pushedIds.isEmpty();
        // Decides below whether the local order gets saved again
        boolean relativeOrderChanged = changedOrder;
        if (freshBatch) {
            changedOrder = true;
        }
        int count = info.size();
        int lastId;
        if (changedOrder) {
            lastId = !freshBatch ? getLastSiblingId(-1) : -1;
        } else {
            // Finds the first pushed entry that exists locally, so new entries ahead of it are
            // inserted before it. For example, info [new X, existing Y stored as 40] stops at
            // index 1 and anchors on getPreviousId(40); when none exist, the anchor is the last
            // favorite.
            int i = 0;
            do {
                if (i >= count || !isNew(info.get(i).itemId)) {
                    break;
                }
                i++;
            } while (true);

            if (i == count) {
                AppEnvironment.ensureInitialized();
                lastId = AppEnvironment.getLastFavoriteId();
            } else {
                int startId = favIdByPushId.get(info.get(i).itemId).intValue();
                AppEnvironment.ensureInitialized();
                lastId = AppEnvironment.getPreviousId(startId);
            }
        }

        // Process each pushed entry
        for (Iterator<FavoriteEntry> iter = info.iterator(); iter.hasNext();) {
            FavoriteEntry unit = iter.next();
            StringBuilder sb = new StringBuilder("prev = ").append(lastId);
            sb.append(" ,title = ").append(PushedFavoriteManager.getTitle(lastId));
            if (!unit.isFolder()) {
                // Top level single pushed item
                FavoriteItem3 item = (FavoriteItem3) unit;
                if (isNew(item.itemId)) {
                    if (!isDeleted(item.itemId)) {
                        sb = (new StringBuilder("new pushed, pushed id = ")).append(item.itemId).append(", title = ")
                                .append(item.title);
                        byte thumb[] = getThumb(item.itemId);
                        sb.append((new StringBuilder("new pushed favorite's thumbs is not null? "))
                                .append(thumb != null));
                        // A new entry without a thumbnail is skipped and the anchor stays where it
                        // is.
                        int newFavId = thumb == null ? lastId : insertPushed(-1, lastId, item, thumb);
                        if (thumb != null) {
                            lastId = newFavId;
                        }
                    }
                } else {
                    // Update existing bookmark
                    sb = (new StringBuilder("already existed, pushed id = ")).append(item.itemId).append(", title = ")
                            .append(item.title);
                    int newFavId = favIdByPushId.get(item.itemId).intValue();
                    if (isChanged(newFavId, item.itemId, item.title, item.thumbPath)) {
                        String title = item.title;
                        String thumbPath = item.thumbPath;
                        byte thumb[] = null;
                        if (isTitleChanged(item.itemId, item.thumbPath)) {
                            thumb = getThumb(item.itemId);
                        }
                        storeThumb(newFavId, title, thumbPath, thumb);
                    }
                    
                    // Keep the pushed order: place it after the previous entry
                    if (!changedOrder) {
                        // Each existing entry is moved after the current anchor and then becomes
                        // the next anchor.
                        reorderFavorite(newFavId, -1, lastId);
                        lastId = newFavId;
                    }
                }
            } else {
                FavoriteFolder3 newFolder = (FavoriteFolder3) unit;
                sb = (new StringBuilder("folderPushId = ")).append(newFolder.itemId).append(", folderName = ")
                        .append(newFolder.title);
                // Pushed folders with no children are ignored.
                if (newFolder.getChildCount() != 0) {
                    int newFolderId = -1;
                    if (isNew(newFolder.itemId)) {
                        // With fewer than two placeable children no folder is made and newFolderId
                        // stays -1, so the children go to the top level.
                        if (needsFolderInsert(newFolder, changedOrder)) {
                            newFolderId = insertPushedFolder(lastId, newFolder);
                            if (changedOrder) {
                                lastId = newFolderId;
                            }
                        }
                    } else {
                        // Move the existing folder after the previous entry
                        newFolderId = favIdByPushId.get(newFolder.itemId).intValue();
                        if (!changedOrder) {
                            reorderFavorite(newFolderId, -1, lastId);
                        }
                    }
                    
                    // Add or move each child item into folder
                    int childLastId = changedOrder ? getLastSiblingId(newFolderId) : -1;
                    for (Iterator<FavoriteItem3> iter2 = newFolder.children.iterator(); iter2.hasNext();) {
                        FavoriteItem3 child = iter2.next();
                        sb = new StringBuilder("prevInFolder = ").append(childLastId);
                        sb.append(", title = ").append(PushedFavoriteManager.getTitle(childLastId));
                        int placedId;
                        if (isNew(child.itemId)) {
                            if (!isDeleted(child.itemId)) {
                                sb = (new StringBuilder("new pushed, pushed id = ")).append(child.itemId)
                                        .append(", title = ").append(child.title);
                                byte thumb[] = getThumb(child.itemId);
                                sb.append((new StringBuilder("new pushed favorite's thumbs is not null? "))
                                        .append(thumb != null));
                                if (thumb != null) {
                                    // Without a folder, the child is anchored on the top-level
                                    // chain instead.
                                    int base = (newFolderId == -1) ? lastId : childLastId;
                                    placedId = insertPushed(newFolderId, base, child, thumb);
                                } else {
                                    placedId = 0;
                                }
                            } else {
                                placedId = 0;
                            }
                        } else {
                            // Update existing bookmark
                            sb = (new StringBuilder("already existed, pushed id = ")).append(child.itemId)
                                    .append(", title = ").append(child.title);
                            placedId = favIdByPushId.get(child.itemId).intValue();
                            if (isChanged(placedId, child.itemId, child.title, child.thumbPath)) {
                                String title = child.title;
                                String thumbPath = child.thumbPath;
                                byte thumb[] = null;
                                if (isTitleChanged(child.itemId, child.thumbPath)) {
                                    thumb = getThumb(child.itemId);
                                }
                                storeThumb(placedId, title, thumbPath, thumb);
                            }
                            if (!changedOrder) {
                                int base = (newFolderId == -1) ? lastId : childLastId;
                                reorderFavorite(placedId, newFolderId, base);
                            } else {
                                // In append mode existing children stay where they are and do not
                                // advance the chain.
                                placedId = 0;
                            }
                        }
                        if (placedId != 0) {
                            // Without a folder the child was placed at top level
                            if (newFolderId == -1) {
                                lastId = placedId;
                                // Only the first child placed at the top level is handled; the
                                // rest of this pushed folder's children are not processed in this
                                // pass.
                                break;
                            }
                            childLastId = placedId;
                        }
                    }
                    // The folder becomes the anchor for the next top-level entry once its children
                    // are placed.
                    if (!changedOrder && newFolderId != -1) {
                        lastId = newFolderId;
                    }
                }
            }
        }

        // Deletes top-level folders left empty, then stores the layout as the new baseline unless
        // a reorder was detected before the fresh-batch override.
        removeEmptyFolders();
        if (!relativeOrderChanged) {
            saveOrder();
        }
        
        return true;
    }

    public final void beginBatch() {
        batchDepth++;
        if (batchDepth == 1) {
            for (Iterator<BatchListener> iter = batchListeners.iterator(); iter.hasNext(); iter.next().onBatchStart());
        }
    }

    public final void endBatch() {
        batchDepth--;
        // Every endBatch must pair with a beginBatch, as in syncPushed, or listeners never hear
        // the end.
        if (batchDepth == 0) {
            for (Iterator<BatchListener> iter = batchListeners.iterator(); iter.hasNext(); iter.next().onBatchEnd());
        }
    }

    /**
     * Looks only at top-level folders.
     */
    public final void removeEmptyFolders() {
        for (int i = 0; i < root.size2(); i++) {
            DisplayItem child = root.getChild(i);
            if (child.isSelectable() && ((FavoriteFolder2) child).size2() == 0) {
                deleteFavorite(child.getId());
            }
        }
    }

    public final void saveOrder() {
        // Takes the current encoding as the new baseline and serializes it to
        // local_pushed_orders.dat.
        savedOrder = buildOrderList();
        File delorder = new File(pushedDir, "local_pushed_orders.dat");
        saveIdList(savedOrder, delorder);
    }

    /**
     * Clears the storage indexes and every recorded thumbnail path, so isTitleChanged reports true
     * for every id until requestThumbnail records paths again.
     */
    final void clearTitles() {
        AppEnvironment.ensureInitialized();
        AppEnvironment.clearIndexes();
        synchronized (titleById) {
            titleById.clear();
        }
    }
    
    /**
     * The add-favorite entry of the FavoritesAdapter root, the same one init titled.
     */
    public final DisplayItem getStorage() {
        return ((FavoritesAdapter) root).addFavorite;
    }

}
