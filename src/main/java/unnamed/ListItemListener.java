package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the bookmark list: a tap selects the row in edit mode, opens or closes a folder, or opens
 * a bookmark in the current tab and closes the panel; a long press starts edit mode with that row
 * selected; a drop moves the dragged entry next to the row it was dropped on, and a removal
 * deletes it. Folders stay at the top level. Moves and removals are stored and synced.
 */
final class ListItemListener implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DragSortListView.DropListener,
        DragSortListView.RemoveListener {
    final BookmarkPanel panel;

    private ListItemListener(BookmarkPanel panel) {
        this.panel = panel;
    }

    ListItemListener(BookmarkPanel panel, byte unused) {
        this(panel);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkEntry entry = panel.adapter.getEntry(position);
        if (Bookmark.isPlaceholder(entry)) {
            return;
        }
        if (panel.editMode) {
            panel.adapter.setItemSelected(position, !entry.isSelected());
        } else if (entry.folder) {
            panel.onClick(((FolderRowHolder) view).checkIcon);
        } else {
            Bookmark bookmark = (Bookmark) entry;
            EventBus.post(new OpenUrlRequest(bookmark.url, OpenSource.Bookmark, OpenTarget.CURRENT_TAB));
            panel.close();
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkEntry entry = panel.adapter.getEntry(position);
        if (panel.editMode || Bookmark.isPlaceholder(entry)) {
            return false;
        }
        panel.setEditMode(true);
        panel.adapter.setItemSelected(position, true);
        return true;
    }

    @Override
    public final void drop(int from, int to) {
        if (from == to) {
            return;
        }
        BookmarkEntry entry = panel.visibleItems.get(from);
        BookmarkEntry target = panel.visibleItems.get(to);
        if (Bookmark.isPlaceholder(entry)) {
            return;
        }
        BookmarkManager manager = panel.bookmarks;
        BookmarkFolder parent;
        if (Bookmark.isPlaceholder(target)) {
            parent = (BookmarkFolder) manager.getItem(target.parentId);
            target = null;
        } else if (entry.folder && target.parentId != manager.rootFolder.bookmarkId) {
            target = manager.getItem(target.parentId);
            parent = manager.rootFolder;
        } else {
            parent = manager.getParentFolder(target);
        }
        if (entry == target || (entry.folder && parent != manager.rootFolder)) {
            return;
        }

        BookmarkFolder oldParent = manager.getParentFolder(entry);
        BookmarkEntry relinkedOld = oldParent.removeEntry(entry);
        manager.notifyItemRemoved(entry);
        int index = 0;
        if (target != null) {
            // Dragged down, the entry goes after the target; dragged up, before it.
            index = parent.indexOfChild(target) + (from < to ? 1 : 0);
        }
        BookmarkEntry relinkedNew = parent.insertAt(index, entry);
        manager.notifyItemAdded(entry);

        BookmarkPresenter presenter = BookmarkPresenter.getInstance();
        presenter.notifyChanged(entry, true);
        if (relinkedOld != null) {
            presenter.notifyChanged(relinkedOld, true);
        }
        if (relinkedNew != null) {
            presenter.notifyChanged(relinkedNew, true);
        }
        panel.adapter.notifyDataSetChanged();
    }

    @Override
    public final void remove(int which) {
        BookmarkEntry entry = panel.visibleItems.get(which);
        if (!Bookmark.isPlaceholder(entry)) {
            List<Integer> ids = new ArrayList<Integer>(1);
            ids.add(entry.bookmarkId);
            panel.bookmarks.removeItems(ids, true);
        }
    }
}
