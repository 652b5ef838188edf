/*
 * Stored folder with id -1 whose title is a fixed string rather than read from the store.
 */
package unnamed;

public class RootFolderItem extends StoredItem {
	public RootFolderItem() {
		super(-1);
	}

	@Override
	public final String getTitle() {
		return "[root]";
	}
}
