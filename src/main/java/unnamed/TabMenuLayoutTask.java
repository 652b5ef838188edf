/*
 * Runnable that starts the menu's asynchronous tab load and then clears its delayed-task marker.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class TabMenuLayoutTask implements Runnable {
	
	final TabMenu menu;

	public TabMenuLayoutTask(TabMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		TabMenu.loadTabsAsync(menu);
		TabMenu.clearDelayedTask(this.menu);
	}

}
