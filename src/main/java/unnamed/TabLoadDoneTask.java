/*
 * Runnable that refreshes the tab container's thumbnails once TabLoadTask has loaded tab bitmaps.
 */
package unnamed;

import com.opera.android.TabMenu;

final class TabLoadDoneTask implements Runnable {
	final TabLoadTask task;

	TabLoadDoneTask(TabLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		TabMenu.getTabContainer(this.task.menu).refreshThumbnails();
	}
}
