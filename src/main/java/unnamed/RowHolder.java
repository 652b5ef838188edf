package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One row of the bookmark list, inflated from its layout into itself. bind shows an entry: its
 * title in line1, the edit icon in edit mode, the drag handle outside it, and the selection.
 * line1 and the edit icon carry the entry as their tag and report clicks to the panel while it is
 * in edit mode. A placeholder row shows only its text.
 */
class RowHolder extends FrameLayout {
    final BookmarkPanel panel;
    BookmarkEntry entry;
    private final TextView titleView;
    private final View editIcon;
    private final View dragHandle;

    RowHolder(BookmarkPanel panel, Context context, int layoutId) {
        super(context);
        this.panel = panel;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        titleView = (TextView) findViewById(R.id.line1);
        editIcon = findViewById(R.id.bookmark_row_edit_icon);
        dragHandle = findViewById(R.id.drag_handle);
    }

    final void bind(BookmarkEntry entry) {
        this.entry = entry;
        boolean placeholder = Bookmark.isPlaceholder(entry);
        boolean editing = panel.editMode && !placeholder;
        titleView.setText(entry.title);
        titleView.setTag(entry);
        titleView.setSelected(entry.isSelected());
        titleView.setOnClickListener(editing ? panel : null);
        titleView.setClickable(editing);
        editIcon.setTag(entry);
        editIcon.setOnClickListener(panel);
        editIcon.setVisibility(editing ? View.VISIBLE : View.GONE);
        dragHandle.setVisibility(!panel.editMode && !placeholder ? View.VISIBLE : View.GONE);
    }
}
