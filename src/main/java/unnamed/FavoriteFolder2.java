/*
 * Keeps an ordered list of child display items, setting each child's parentFolder when it is
 * inserted and clearing it when it is detached. Each add, remove or move notifies this folder's
 * listeners with the child, then tells the parent folder, if any, that this folder changed.
 * Refreshing posts a FolderRefreshTask on the event bus, so any refresh work happens in its
 * subscribers. Binding a view gives its preview layout a SpeedDialAdapter over this folder, and
 * unbinding clears it. A batch depth counter is raised and lowered by paired calls and read by
 * isBatching.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.opera.android.favorites.FolderPreviewLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A (speed dial) favourite folder.
 */
public abstract class FavoriteFolder2 extends DisplayItem {

    /**
     * Children in display order; the indexes passed to addChildAt and moveChild are positions in
     * this list.
     */
    private final List<DisplayItem> children = new LinkedList<>();

    /**
     * Nesting depth of the currently open batches of changes.
     */
    private int batchDepth;

    private final List<FavoriteListener2> listeners2 = new LinkedList<>();

    /**
     * Updates the parent folder of the child and inserts it at the specified index,
     * or appends it to the end if index < 0.
     */
    private void insertChild(int index, DisplayItem child) {
        // A negative index appends, so addChildAt(-1, x) puts x last.
        if (index >= 0) {
            children.add(index, child);
        } else {
            children.add(child);
        }
        child.parentFolder = this;
    }

    /**
     * Clears the parent folder of the child and removes it from the children list.
     */
    private void detachChild(DisplayItem child) {
        // For an item that is not a child, parentFolder is still cleared and the list is left
        // unchanged.
        child.parentFolder = null;
        children.remove(child);
    }

    /**
     * Returns the nth child. <br>
     * Requires a linear scan.
     */
    public final DisplayItem getChild(int index) {
        return children.get(index);
    }

    public final DisplayItem findById(long id) {
        for (DisplayItem item : children) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public final FavoriteFolder2 findFolderByTitle(String title) {
        for (DisplayItem item : children) {
            // Only selectable items are compared, and a match is cast to FavoriteFolder2.
            if (!item.isSelectable()) {
                continue;
            }
            if (item.getTitle().equals(title)) {
                return (FavoriteFolder2) item;
            }
        }
        return null;
    }

    @Override
    public final void refresh() {
        EventBus.post(new FolderRefreshTask(this));
    }

    public void addChildAt(int index, DisplayItem child) {
        insertChild(index, child);

        // Listeners run after the insert, so indexOf already gives the child's new position.
        for (FavoriteListener2 listener : listeners2) {
            listener.onItemAdded(child);
        }
        if (parentFolder != null) {
            // The parent is told that this folder changed, not which child was added.
            parentFolder.notifyListeners(this, ItemChange.FAVORITE_ADDED);
        }
    }

    @Override
    public final void bindView(View view) {
        final FolderPreviewLayout layout = (FolderPreviewLayout) view.findViewById(R.id.speed_dial_preview);
        final SpeedDialAdapter adapter = new SpeedDialAdapter(this);
        adapter.viewFactory = new ThumbnailItemBinder();
        layout.setItemAdapter(adapter);
        ((TextView) view.findViewById(R.id.headline)).setText(getTitle());
    }

    public final void removeChild(DisplayItem child) {
        final int index = children.indexOf(child);
        detachChild(child);

        // Iterates a copy so that a listener can remove itself during onItemRemoved without
        // breaking the loop.
        final List<FavoriteListener2> listeners2 = new ArrayList<>(this.listeners2);
        final int count = listeners2.size();
        for (int i = 0; i < count; i++) {
            listeners2.get(i).onItemRemoved(child);
        }
        if (parentFolder != null) {
            parentFolder.notifyListeners(this, ItemChange.FAVORITE_REMOVED);
        }
    }

    public final void moveChild(DisplayItem child, int newPositionIndex) {
        final int oldPositionIndex = children.indexOf(child);
        // The target index counts positions before removal; for example, moving b from 1 to 4 in
        // [a,b,c,d,e] removes it to get [a,c,d,e] and inserts it at 3, giving [a,c,d,b,e].
        if (oldPositionIndex == newPositionIndex) {
            return;
        }

        detachChild(child);
        if (oldPositionIndex < newPositionIndex) {
            insertChild(newPositionIndex - 1, child);
        } else {
            // When moving toward the front no shift is needed: moving e from 4 to 1 gives
            // [a,e,b,c,d].
            insertChild(newPositionIndex, child);
        }

        for (FavoriteListener2 listener : listeners2) {
            listener.onItemMoved(child);
        }
        if (parentFolder != null) {
            parentFolder.notifyListeners(this, ItemChange.FAVORITE_MOVED);
        }
    }

    public final void addListener(FavoriteListener2 listener) {
        // Duplicates are kept, so a listener added twice is called twice until it is removed
        // twice.
        listeners2.add(listener);
    }

    public final int indexOf(DisplayItem item) {
        return children.indexOf(item);
    }

    @Override
    public final void unbindView(View view) {
        ((FolderPreviewLayout) view.findViewById(R.id.speed_dial_preview)).setItemAdapter(null);
    }

    public final void removeListener(FavoriteListener2 listener) {
        listeners2.remove(listener);
    }

    @Override public ViewType getViewType() { return ViewType.FOLDER_VIEW_TYPE; }

    @Override public final boolean isSelectable() { return true; }

    /**
     * Returns the number of speed dial items in this folder
     */
    public final int size2() {
        return children.size();
    }

    public boolean isOpenable() {
        return true;
    }

    public final void beginBatch() {
        // Each beginBatch needs a matching endBatch; isBatching is true while more begins than
        // ends have run.
        batchDepth++;
    }

    public final void endBatch() {
        batchDepth--;
    }

    public final boolean isBatching() {
        return batchDepth > 0;
    }
}
