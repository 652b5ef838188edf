/*
 * Runnable that closes the tab menu's sliding menu and then, when a listener is set, reports a
 * close-all-tabs click to it.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class CloseAllTabsTask implements Runnable {
	
	final TabMenu menu;

	public CloseAllTabsTask(TabMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		TabMenu.closeSlidingMenu(menu);
		if (TabMenu.getListener(menu) != null) {
			TabMenu.getListener(menu).onCloseAllTabsClicked();
		}
	}
}
