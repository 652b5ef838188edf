/*
 * Coordinates saved-page storage between the UI thread and a worker thread. Requests go to
 * workerHandler with a flag saying whether the UI wants a reply. The worker does the database work
 * and replies through uiHandler, which calls listener. deletePages and moveToFolder are called
 * from the worker thread, and each opens and closes its own connection.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SavedPageManager {
	/**
	 * Worker request codes. The UI codes below reuse the same numbers, and each set is read by a
	 * different handler.
	 */
	static final int MSG_WORKER_REQUEST_LOAD = 1;
	static final int MSG_WORKER_REQUEST_ADD = 2;
	static final int MSG_WORKER_REQUEST_DELETE = 3;
	static final int MSG_WORKER_REQUEST_UPDATE = 4;
	static final int MSG_WORKER_REQUEST_ASSIGN = 5;

	static final int MSG_UI_PAGE_LOADED = 1;
	static final int MSG_UI_LOAD_DONE = 2;
	static final int MSG_UI_ADD_DONE = 3;
	static final int MSG_UI_DELETE_DONE = 4;
	static final int MSG_UI_UPDATE_DONE = 5;
	static final int MSG_UI_ASSIGN_DONE = 6;

	private static SavedPageManager instance;

	SavedPageListener listener = null;
	boolean loaded = false;
	private final Handler uiHandler;
	/**
	 * Null until SavedPageWorker.run creates it on the worker thread; sendToWorker needs it set.
	 */
	Handler workerHandler = null;

	SavedPageManager() {
		// A no-argument Handler binds to the constructing thread's looper, so the first
		// getInstance call must happen on the UI thread.
		uiHandler = new SavedPageUiHandler(this);
	}

	public static SavedPageManager getInstance() {
		if (SavedPageManager.instance == null) {
			SavedPageManager.instance = new SavedPageManager();
		}
		return SavedPageManager.instance;
	}

	/**
	 * For each id, records its uuid and folder flag if the row exists, then deletes rows whose
	 * parent is that id and then the row itself. Returns an empty list if the database cannot be
	 * opened.
	 */
	static List<Pair<String, Boolean>> deletePages(List<Integer> ids) {
		List<Pair<String, Boolean>> deleted = new LinkedList<Pair<String, Boolean>>();
		SQLiteDatabase db = DatabaseManager2.getInstance().openWritableDatabase();
		if (db != null) {
			for (Integer id : ids) {
				Cursor cursor = db.query("savedpage", new String[] { "uuid",
						"isfolder" }, "_id=?", new String[] { String.valueOf(id) },
						null, null, null);
				if (cursor.moveToNext()) {
					String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
					boolean isFolder = cursor.getInt(cursor
							.getColumnIndex("isfolder")) == 1;
					deleted.add(new Pair<String, Boolean>(uuid, Boolean
							.valueOf(isFolder)));
				}
				cursor.close();
				// the children of a deleted folder go with it
				db.delete("savedpage", "parent=?", new String[] { id.toString() });
				db.delete("savedpage", "_id=?", new String[] { id.toString() });
			}
			DatabaseManager2.closeDatabase(db);
		}
		return deleted;
	}

	static void moveToFolder(List<Integer> ids, int parent) {
		ContentValues values = new ContentValues();
		values.put("parent", Integer.valueOf(parent));
		// Every moved entry gets the same parent and the same current timestamp.
		values.put("time", Long.valueOf(System.currentTimeMillis()));
		SQLiteDatabase db = DatabaseManager2.getInstance().openWritableDatabase();
		if (db != null) {
			Iterator<Integer> iterator = ids.iterator();
			while (iterator.hasNext()) {
				db.update("savedpage", values, "_id=?",
						new String[] { iterator.next().toString() });
			}
			DatabaseManager2.closeDatabase(db);
		}
	}

	final void sendToUi(int what, int arg1, Object obj) {
		uiHandler.obtainMessage(what, arg1, 0, obj).sendToTarget();
	}

	final void sendToWorker(int what, boolean ui, Object obj) {
		// The UI flag travels in arg1 as 1 or 0, and the worker replies only when it is 1.
		workerHandler.obtainMessage(what, (ui ? 1 : 0), 0, obj).sendToTarget();
	}

}
