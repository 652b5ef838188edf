/*
 * A ListAdapter over the children of one favorite folder, by default the root held by
 * PushedFavoriteManager. Rows, ids and view types are read straight from the folder, and
 * viewFactory builds and recycles the views. Folder and batch events are passed on to the
 * registered FavoritesObservers. The adapter subscribes to the folder and the manager only while
 * at least one observer is registered. Moves, merges and cleanup go through PushedFavoriteManager
 * or AppEnvironment rather than editing the folder directly.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.opera.android.custom_views.ThumbnailImageView;
import com.opera.android.statistics.OupengStatsReporter;

import java.util.LinkedList;
import java.util.List;

public final class SpeedDialAdapter extends BaseAdapter implements ItemChangeListener, FavoriteListener2, BatchListener {
    /**
     * Neither constructor sets this, so it must be assigned before getView, getViewTypeCount or
     * recycleView are called.
     */
    ItemTouchListener viewFactory;

    final FavoriteFolder2 folder;
    private final List<FavoritesObserver> observers = new LinkedList<FavoritesObserver>();

    public SpeedDialAdapter() {
        this(PushedFavoriteManager.getInstance().getRoot());
    }

    public SpeedDialAdapter(DisplayItem folder) {
        // The argument must be a FavoriteFolder2, or this cast throws ClassCastException.
        this.folder = (FavoriteFolder2) folder;
    }

    /**
     * Selectable items are treated as folders. If both are folders, every child of into moves into
     * from, and into's title is copied when from's is empty. If only into is a folder, from moves
     * into it, and into takes over from's slot in from's old parent. If neither is a folder, a new
     * folder is created next to from and both items move into it, into first.
     */
    public static void mergeInto(DisplayItem from, DisplayItem into) {
        PushedFavoriteManager cache = PushedFavoriteManager.getInstance();
        if (into.isSelectable()) {
            if (from.isSelectable()) {
                FavoriteFolder2 fromFolder = (FavoriteFolder2) into;
                FavoriteFolder2 intoFolder = (FavoriteFolder2) from;
                fromFolder.beginBatch();
                // The loop ends only because each moveToFolder takes child 0 out of into. It runs
                // inside a batch opened on into.
                while (fromFolder.size2() > 0) {
                    PushedFavoriteManager.moveToFolder(fromFolder.getChild(0), intoFolder);
                }
                fromFolder.endBatch();
                String intoTitle = intoFolder.getTitle();
                String fromTitle = fromFolder.getTitle();
                if (intoTitle.length() == 0 && (fromTitle.length() > 0)) {
                    intoFolder.setTitle(fromTitle);
                }
                cache.hasPushedChild(fromFolder);
            } else {
                FavoriteFolder2 fromFolder = (FavoriteFolder2) into;
                AppEnvironment.getInstance();
                int previousId = AppEnvironment.getPreviousId(from.getId());
                // If from's previous sibling is into itself, into's own previous sibling is used,
                // so into is never placed after itself.
                if (previousId == into.getId()) {
                    AppEnvironment.getInstance();
                    previousId = AppEnvironment.getPreviousId(into.getId());
                }
                int folderId = from.parentFolder.getId();
                PushedFavoriteManager.moveToFolderAfter(from, fromFolder, null);
                AppEnvironment.getInstance();
                AppEnvironment.moveFavorite(into.getId(), folderId, previousId);
            }
        } else {
            AppEnvironment.getInstance();
            AppEnvironment.getInstance();
            // The new folder is created after from's previous sibling, and its title comes from a
            // string resource.
            int id = AppEnvironment.createFolder(AppEnvironment.getPreviousId(from.getId()), AppEnvironment2.getMainActivity().getResources().getString(2131427680));
            AppEnvironment.getInstance();
            AppEnvironment.moveFavorite(into.getId(), id, -1);
            AppEnvironment.getInstance();
            AppEnvironment.moveFavorite(from.getId(), id, -1);
        }
    }

    /**
     * An empty folder is deleted. A folder with exactly one child first moves that child to parent
     * -1, after the folder's previous sibling, and is then deleted. A folder whose id is -1 is
     * never removed, and two or more children leave the folder as it is.
     */
    public static void removeEmptyFolder(FavoriteFolder2 iface) {
        PushedFavoriteManager.getInstance();
        if (iface.size2() == 0 && iface.getId() != -1) {
            AppEnvironment.getInstance();
            AppEnvironment.removeFavorite(iface.getId());
        } else if (iface.size2() == 1 && iface.getId() != -1) {
            DisplayItem item = iface.getChild(0);
            AppEnvironment.getInstance();
            int cid = item.getId();
            AppEnvironment.getInstance();
            AppEnvironment.moveFavorite(cid, -1, AppEnvironment.getPreviousId(iface.getId()));
            AppEnvironment.getInstance();
            AppEnvironment.removeFavorite(iface.getId());
        }
    }

    @Override
    public final void onBatchEnd() {
        for (FavoritesObserver observer : observers) {
            observer.onUpdated();
        }
    }

    /**
     * to is a drop gap and is turned into the item to follow. With 5 rows: from 3 to 1 follows
     * item 0, from 3 to 0 gets a null target, from 1 to 3 follows item 3, and from 1 to 5 follows
     * item 4. Moving the last row to gap 5 is skipped.
     */
    public final void move(int from, int to) {
        if (from != to) {
            // Dropping the last item right after itself changes nothing
            if (!(to - 1 == from && to == getCount())) {
                to = adjustTargetPosition(from, to);
                moveItemTo((DisplayItem) getItem(from), to >= 0 ? (DisplayItem) getItem(to) : null);
            }

        }
    }

    /**
     * Unbinds the view and detaches its binding from the item, then clears a keyed tag. Thumbnail
     * memory is freed only when the view scrolled out of sight and shows a single favorite.
     */
    public final void recycleView(View recycledView, ViewReleaseReason reason) {
        ItemTouchListener view = viewFactory;
        ItemBinding holder = ItemTouchListener.getHolder(recycledView);
        holder.item.unbindView(recycledView);
        holder.item.removeListener(holder);
        recycledView.setTag(2131558400, null);
        if (reason == ViewReleaseReason.SCROLLED_OUT_OF_VIEW) {
            switch (holder.item.getViewType()) {
                case SINGLE_FAVORITE_VIEW_TYPE:
                    ThumbnailImageView thumbView = (ThumbnailImageView) recycledView.findViewById(2131558817);
                    thumbView.thumbnailDrawable.clear();
                    break;
            }
        }
    }

    @Override
    public void onItemAdded(DisplayItem item) {
        // Items whose URL passes UrlUtils2.isSpeedDialFarmUrl are not reported to statistics.
        // Observers are still told in every case.
        if (!UrlUtils2.isSpeedDialFarmUrl(item.getUrl())) {
            OupengStatsReporter.report(new FavoriteActionEvent(item.getTitle(), item.getUrl(), FavoriteAction.ACTION_ADD));
        }
        for (FavoritesObserver observer : observers) {
            folder.indexOf(item);
            observer.onAdded(folder);
        }
    }

    @Override
    public void onItemChanged(DisplayItem item, ItemChange change) {
        for (FavoritesObserver observer : observers) {
            observer.onChanged(item, change);
        }
    }

    public final void addItemTo(DisplayItem added, FavoriteFolder2 destination) {
        FavoriteFolder2 displayItem;
        // A null destination means this adapter's own folder.
        if (destination == null) {
            displayItem = folder;
        } else {
            displayItem = destination;
        }
        PushedFavoriteManager.getInstance();
        PushedFavoriteManager.moveToFolder(added, displayItem);
    }

    public final void addObserver(FavoritesObserver observer) {
        // The first observer subscribes the adapter to the folder, to item changes for the root
        // folder only, and to the manager's batch listeners. removeObserver undoes this when the
        // list empties. The list allows duplicates, so an observer added twice must be removed
        // twice.
        if (observers.isEmpty()) {
            folder.addListener((FavoriteListener2) this);
            if (folder == PushedFavoriteManager.getInstance().getRoot()) {
                folder.addListener((ItemChangeListener) this);
            }
            PushedFavoriteManager.getInstance().batchListeners.add(this);
        }
        observers.add(observer);
    }

    public final boolean isSameFolder(FavoriteFolder2 folder2) {
        // Compares ids, not references, and gives false for null.
        return folder2 != null && folder2.getId() == folder.getId();
    }

    /**
     * Backward moves and drops past the end step back one gap to name the item to follow. Forward
     * moves inside the list keep to as it is.
     */
    final int adjustTargetPosition(int from, int to) {
        if (from > to) {
            return to - 1;
        } else if (to >= getCount()) {
            return to - 1;
        }
        return to;
    }

    /**
     * Batch start maps to onUnloaded and batch end to onUpdated, so each batch reaches observers
     * as one unload and reload pair.
     */
    @Override
    public void onBatchStart() {
        for (FavoritesObserver observer : observers) {
            observer.onUnloaded();
        }
    }

    @Override
    public void onItemRemoved(DisplayItem i) {
        for (FavoritesObserver observer : observers) {
            observer.onChildAdded(folder, i);
        }
    }

    final void moveItemTo(DisplayItem item, DisplayItem target) {
        PushedFavoriteManager.getInstance();
        PushedFavoriteManager.moveToFolderAfter(item, folder, target);
    }

    public final void removeObserver(FavoritesObserver observer) {
        observers.remove(observer);
        if (observers.isEmpty()) {
            folder.removeListener((FavoriteListener2) this);
            if (folder == PushedFavoriteManager.getInstance().getRoot()) {
                folder.removeListener((ItemChangeListener) this);
            }
            PushedFavoriteManager.getInstance().batchListeners.remove(this);
        }
    }

    @Override
    public void onItemMoved(DisplayItem item) {
        for (FavoritesObserver observer : observers) {
            observer.onMoved();
        }
        OupengStatsReporter.report(new FavoriteActionEvent(item.getTitle(), item.getUrl(), FavoriteAction.ACTION_MOVE));
    }

    @Override
    public final int getCount() {
        return folder.size2();
    }

    @Override
    public final Object getItem(int pos) {
        return folder.getChild(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // Rows use favorite ids, which is why hasStableIds returns true.
        return ((DisplayItem) getItem(pos)).getId();
    }

    @Override
    public final int getItemViewType(int pos) {
        // The view type is the enum ordinal, so viewFactory's type count must cover every ordinal
        // that occurs.
        return ((DisplayItem) getItem(pos)).getViewType().ordinal();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return viewFactory.getView((DisplayItem) getItem(position), convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return viewFactory.getViewTypeCount();
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
