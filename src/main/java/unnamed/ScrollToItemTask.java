/*
 * Scrolls the bookmark list so that a row, and the rows listed beneath a folder, come into view.
 * It runs later from the list's message queue, so it looks the item up again and stops if it is no
 * longer listed.
 */
package unnamed;

final class ScrollToItemTask implements Runnable {
	final BookmarkPanel owner;
	final BookmarkEntry item;
	
	ScrollToItemTask(BookmarkPanel owner, BookmarkEntry item) {
		this.owner = owner;
		this.item = item;
	}
			
	@Override
	public final void run() {
		int index = owner.visibleItems.indexOf(item); 
		if (index < 0) return;
		
		int firstItem = owner.listView.getFirstVisiblePosition();
		int lastItem = owner.listView.getLastVisiblePosition();
		int extraItems = 0;
		
		// Rows listed below the folder that should become visible as well
		if (item.folder) {
			BookmarkFolder folder = (BookmarkFolder)item; 
			if (!folder.isValidId()) {
				extraItems = folder.getChildCount() > 0 ? folder.getChildCount() : 1;
			}
		}
	
		// Nothing happens when the row and its extra rows already lie between the first visible
		// row and the row before the last one.
		if (firstItem <= index && index + extraItems < lastItem) return;
		// Example: with rows 10 to 20 visible and a folder at 25 with 3 extra rows, 25 + min(0, 3
		// - 9) = 19, so row 19 goes to the top and rows 25 to 28 fit. If the extra rows exceed the
		// window, the offset is 0 and the folder itself goes to the top. Rows above the window
		// scroll straight to the target; rows below never scroll above the current first row.
		int targetIndex = index + Math.min(0, extraItems - (lastItem - firstItem - 1));
		owner.listView.smoothScrollToPositionFromTop(index < firstItem ? targetIndex : Math.max(firstItem, targetIndex), 0);
	}
}
