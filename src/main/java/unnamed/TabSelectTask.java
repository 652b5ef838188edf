/*
 * Handles a tab click. It logs a switch when the tab is not active, and closes the sliding menu
 * for the active tab or flags a pending save for TabMenuShownCheckTask. It then tells any
 * listener.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class TabSelectTask implements Runnable {
	final TabMenu menu;
	final Tab tab;
	
	public TabSelectTask(TabMenu menu, Tab tab) {
		this.menu = menu;
		this.tab = tab;
	}

	@Override
	public final void run() {
		if(TabMenu.getTabModel(menu).getActiveTab() != this.tab) {
			EventLogger.logEventByName(EventScope.UI, EventType.TAB_SWITCH.getString());				
		}
		if (this.tab == TabMenu.getTabModel(menu).getActiveTab()) {
			TabMenu.setHasPendingSave(menu, false);
			TabMenu.closeSlidingMenu(menu);
		}
		else {
			TabMenu.setHasPendingSave(menu, true);
		}
		if (TabMenu.getListener(menu) != null) {
			TabMenu.getListener(menu).onTabClicked(this.tab);
		}
	}
}
