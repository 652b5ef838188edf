/*
 * Serves the panel's visibleItems list directly, reading it on every call, so the panel must call
 * notifyDataSetChanged after changing it, as the sync listener does. Rows come in two view types,
 * folder or not, each reusing its own holder class. Selection is stored on the entries themselves,
 * and each change redraws the list and then calls the panel's onSelectionChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter over the panel's visible rows: folders get a FolderRowHolder, bookmarks and placeholder
 * rows an ItemRowHolder. Selecting a folder selects its bookmarks too; every selection change is
 * reported to the panel.
 */
final class BookmarkListAdapter extends BaseAdapter {
    final BookmarkPanel panel;

    private BookmarkListAdapter(BookmarkPanel panel) {
        this.panel = panel;
    }

    BookmarkListAdapter(BookmarkPanel panel, byte unused) {
        this(panel);
    }

    @Override
    public final int getCount() {
        return panel.visibleItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    final BookmarkEntry getEntry(int position) {
        return panel.visibleItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Placeholder rows all share the id -2, so ids are not unique when several empty folders
        // show.
        return getEntry(position).bookmarkId;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Must stay within 0 to getViewTypeCount() - 1: 1 for folders, 0 for bookmarks and
        // placeholders.
        return getEntry(position).folder ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookmarkEntry entry = getEntry(position);
        if (entry.folder) {
            // A recycled view is reused only if it is already a folder holder; anything else is
            // replaced.
            FolderRowHolder holder = convertView instanceof FolderRowHolder
                    ? (FolderRowHolder) convertView : new FolderRowHolder(panel, parent.getContext());
            // The folder is set before bind so the icon and drag handle updates below see this
            // row's folder.
            holder.folder = (BookmarkFolder) entry;
            holder.bind(entry);
            // The tag lets the panel's onClick find which row's check icon was tapped.
            holder.checkIcon.setTag(holder);
            holder.checkIcon.setOnClickListener(panel);
            holder.updateIcon();
            holder.updateDragHandle();
            return holder;
        }
        ItemRowHolder holder = convertView instanceof ItemRowHolder
                ? (ItemRowHolder) convertView : new ItemRowHolder(panel, parent.getContext());
        holder.bind(entry);
        return holder;
    }

    final boolean isItemSelected(int position) {
        return getEntry(position).isSelected();
    }

    final void setItemSelected(int position, boolean selected) {
        BookmarkEntry entry = getEntry(position);
        entry.setSelected(selected);
        if (entry.folder) {
            // Only the folder's direct children are set; a child folder's own children are not
            // visited here.
            for (BookmarkEntry child : ((BookmarkFolder) entry).getChildren()) {
                child.setSelected(selected);
            }
        }
        notifyDataSetChanged();
        // Called after notifyDataSetChanged so the panel sees the new state already applied.
        panel.onSelectionChanged();
    }

    /**
     * Placeholder rows are never selected.
     */
    final void selectAll(boolean selected) {
        for (BookmarkEntry entry : panel.visibleItems) {
            entry.setSelected(selected);
            if (entry.folder) {
                for (BookmarkEntry child : ((BookmarkFolder) entry).getChildren()) {
                    child.setSelected(selected);
                }
            }
        }
        notifyDataSetChanged();
        panel.onSelectionChanged();
    }

    final int getSelectedCount() {
        int count = 0;
        // Counts only entries in visibleItems, e.g. a selected folder whose two selected children
        // are not listed counts as 1.
        for (BookmarkEntry entry : panel.visibleItems) {
            if (entry.isSelected()) {
                count++;
            }
        }
        return count;
    }
}
