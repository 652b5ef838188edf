/*
 * Runnable that calls TabMenu.showTabMenu on the menu it was built with.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class TabMenuRefreshTask implements Runnable {

	final TabMenu menu;

	public TabMenuRefreshTask(TabMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void run()
	{
		TabMenu.showTabMenu(this.menu);
	}

}
