/*
 * Loads bitmaps for the given tab requests off the UI thread, then posts TabLoadDoneTask to the
 * menu so the thumbnail refresh runs on the menu's thread.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.opera.android.TabContainer;
import com.opera.android.TabMenu;

public final class TabLoadTask extends AsyncTask<TabRequest, Void, Void> {

	final TabMenu menu;
	final BrowserHost host;

	public TabLoadTask(TabMenu menu, BrowserHost host) {
		this.menu = menu;
		this.host = host;
	}

	@Override
	protected final Void doInBackground(TabRequest... params) {
//load bitmaps to tabs		
		Activity activity = this.host.getActivity();
		TabMenu.getTabContainer(this.menu);
		TabMenu.loadTabBitmaps(activity, TabContainer.getThumbnailStore(), params);		
		// Posted rather than called directly, because doInBackground runs on a worker thread.
		this.menu.post(new TabLoadDoneTask(this));

		return null;
	}
}
