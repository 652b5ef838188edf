/*
 * A settings dialog that keeps a reference to the folder given at construction.
 */
package unnamed;

import android.content.Context;

final class FolderEditDialog extends SettingsDialog {
	BookmarkFolder folder;
	
	public FolderEditDialog(Context context, BookmarkFolder folder) {
		super(context);
		this.folder = folder;
	}
}
