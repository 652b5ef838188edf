/*
 * Runnable that, when run, schedules the menu's bitmap save for the given host.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class TabMenuSetupTask implements Runnable {
	
	final TabMenu menu;
	final BrowserHost host;

	public TabMenuSetupTask (TabMenu menu, BrowserHost host) {
		this.menu = menu;
		this.host = host;
	}

	@Override
	public final void run() {
		TabMenu.scheduleBitmapSave(this.menu, this.host);
	}
}
