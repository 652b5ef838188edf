/*
 * Runnable that refreshes the sliding menu's layout, but only when the tab menu is shown and the
 * sliding menu is already open.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;
import com.opera.android.TabMenu;

public final class ShowSlidingMenuTask implements Runnable {
	
	final TabMenu menu;

	public ShowSlidingMenuTask (TabMenu menu) {
		this.menu = menu;
	}
    
	@Override
	public final void run() {
		if(this.menu.isShown()) {
			final SlidingMenuManager slidingMenuManager = TabMenu.getSlidingMenuManager(menu);
			if (slidingMenuManager.isOpen()) {
				slidingMenuManager.updateLayout();
			}
		}
	}
}
