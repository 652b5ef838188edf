/*
 * Row view for a single bookmark; its drag handle and edit icon are made non-focusable so the row
 * keeps receiving list item clicks.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

final class ItemRowHolder extends RowHolder {
	final BookmarkPanel owner;
	
	ItemRowHolder(BookmarkPanel owner, Context context) {
		super(owner, context, R.layout.bookmark_row);
		this.owner = owner;				
		findViewById(R.id.drag_handle).setFocusable(false);
		ImageView editIcon = (ImageView) this.findViewById(R.id.bookmark_row_edit_icon);
		editIcon.setFocusable(false);
	}
}
