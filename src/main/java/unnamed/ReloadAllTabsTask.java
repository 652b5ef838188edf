package unnamed;

import com.opera.android.TabMenu;

public final class ReloadAllTabsTask implements Runnable {
	final TabMenu menu;

	public ReloadAllTabsTask(TabMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		// The front tab and pinned tabs are reopened first. Then private mode is cleared under a busy
		// flag, or a refresh is scheduled.
		for (Tab tab : TabMenu.getTabModel(this.menu).getTabs()) {
			if (tab.isLoading() || tab.isPinned()) {
				this.menu.loadTab(tab, LoadOption.None, null);
			}
		}
		if (TabMenu.isPrivateMode(menu)) {
			TabMenu.setBusy(this.menu, true);
			TabMenu.clearPrivateMode(this.menu);
		} else {
			TabMenu.refreshLater(this.menu);
		}
		this.menu.setMenuEnabled(true);
		TabMenu.hideMenu(this.menu);
	}
}
