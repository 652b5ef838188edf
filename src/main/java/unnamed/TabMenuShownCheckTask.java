/*
 * Posted after a tab switch: if the menu is visible with a save pending, it clears that flag and
 * closes the sliding menu.
 */
package unnamed;

import com.opera.android.TabMenu;

final class TabMenuShownCheckTask implements Runnable {
	
	final TabMenuEventHandler handler;

	TabMenuShownCheckTask(TabMenuEventHandler handler) {
		this.handler = handler;
	}
    
	@Override
	public final void run() {
		if (handler.menu.isShown() && TabMenu.hasPendingSave(handler.menu)) {
			TabMenu.setHasPendingSave(this.handler.menu, false);
			TabMenu.closeSlidingMenu(this.handler.menu);
		}
	}
}
