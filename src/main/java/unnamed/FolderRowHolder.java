/*
 * Row view for a folder, with a state icon, a drag handle and an edit icon. Both icon and handle
 * follow the folder's isValidId(): when true it shows the normal icon and, outside edit mode, a
 * handle; when false it shows the disabled icon and no handle. folder must be set before
 * updateIcon or updateDragHandle run, since both read it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

final class FolderRowHolder extends RowHolder {
	final BookmarkPanel owner;
	BookmarkFolder folder;
	ImageView checkIcon;
	private ImageView dragHandle;
	
	FolderRowHolder(BookmarkPanel owner, Context context) {
		super(owner, context, R.layout.bookmark_folderrow);
		this.owner = owner;
		checkIcon = (ImageView) this.findViewById(R.id.bookmark_row_icon);
		// Child views are made non-focusable so taps on the row still reach the list's item click
		// handling.
		checkIcon.setFocusable(false);
		dragHandle = (ImageView) findViewById(R.id.drag_handle);
		dragHandle.setFocusable(false);
		ImageView editIcon = (ImageView) this.findViewById(R.id.bookmark_row_edit_icon);
		editIcon.setFocusable(false);
	}

	final void updateIcon() {
		checkIcon.setImageResource(folder.isValidId() ? R.drawable.ic_library_folder : R.drawable.ic_library_folder_disabled);
	}
	
	final void updateDragHandle() {
		boolean showDragHandle = !owner.editMode && folder.isValidId();
		dragHandle.setVisibility(showDragHandle ? View.VISIBLE : View.GONE);
	}
}
