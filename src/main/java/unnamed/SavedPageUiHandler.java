/*
 * Runs on the UI thread and turns worker replies into listener calls or sets the loaded flag.
 * Replies to add, delete and assign requests are ignored. listener must be set before page or
 * update replies arrive.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SavedPageUiHandler extends Handler {

	final SavedPageManager manager;

	SavedPageUiHandler(SavedPageManager manager) {
		this.manager = manager;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case SavedPageManager.MSG_UI_PAGE_LOADED:
			manager.listener.onPageAdded((SavedPage) msg.obj);
			break;
		case SavedPageManager.MSG_UI_LOAD_DONE:
			manager.loaded = true;
			break;
		case SavedPageManager.MSG_UI_UPDATE_DONE:
			manager.listener.onChanged();
			break;
		}
	}

}
