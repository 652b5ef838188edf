/*
 * Carries out saved-page requests on the worker thread, one message at a time. A load sends every
 * row to the UI as a separate message and then signals completion. Delete, update, add and assign
 * change the table and, when msg.arg1 is 1, send a matching reply to the UI handler.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import java.util.List;

final class SavedPageWorkerHandler extends Handler {

	final SavedPageWorker worker;

	SavedPageWorkerHandler(SavedPageWorker worker) {
		this.worker = worker;
	}

	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		// arg1 is 1 when the requester asked for a reply.
		boolean myUI = msg.arg1 == 1;
		switch (msg.what) {
		case SavedPageManager.MSG_WORKER_REQUEST_LOAD: {
			SavedPageManager manager = worker.manager;
			SQLiteDatabase db = DatabaseManager2.getInstance().openWritableDatabase();
			if (db != null) {
				// Reads all rows ordered by time, oldest first, and posts each one as its own
				// PAGE_LOADED message.
				Cursor cursor = db.query("savedpage", null, null, null, null,
						null, "time");
				while (cursor.moveToNext()) {
					boolean isFolder = cursor.getInt(cursor
							.getColumnIndex("isfolder")) == 1;
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
					int parent = cursor.getInt(cursor.getColumnIndex("parent"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					long fileSize = cursor.getLong(cursor
							.getColumnIndex("filesize"));
					String filename = cursor.getString(cursor
							.getColumnIndex("filename"));
					SavedPage page;
					if (!isFolder) {
						String url = cursor.getString(cursor.getColumnIndex("url"));
						page = new SavedPageFile(id, uuid, parent, title, time,
								url, filename, fileSize);
					} else {
						// Folders take only id, uuid, title and time from the row; the constructor
						// sets parent to -1.
						page = new SavedPageFolder(id, uuid, title, time);
					}
					manager.sendToUi(SavedPageManager.MSG_UI_PAGE_LOADED, 0, page);
				}
				cursor.close();
				DatabaseManager2.closeDatabase(db);
			}
			// Sent even when the database could not be opened, so the UI's loaded flag still gets
			// set.
			worker.manager.sendToUi(SavedPageManager.MSG_UI_LOAD_DONE, 0, null);
			break;
		}
		case SavedPageManager.MSG_WORKER_REQUEST_DELETE: {
			List<Integer> ids = (List<Integer>) msg.obj;
			List<Pair<String, Boolean>> deleted = SavedPageManager
					.deletePages(ids);
			if (myUI) {
				worker.manager.sendToUi(SavedPageManager.MSG_UI_DELETE_DONE, 0,
						deleted);
			}
			break;
		}
		case SavedPageManager.MSG_WORKER_REQUEST_UPDATE: {
			SavedPage page = (SavedPage) msg.obj;
			ContentValues values = new ContentValues();
			// Only non-default fields are written: a parent of 0, a time of 0, or a null title,
			// url or filename leaves that column unchanged. Example: a page with parent 0, time 0
			// and title "x" updates only the title.
			if (page.parent != 0) {
				values.put("parent", Integer.valueOf(page.parent));
			}
			if (page.getTime() != 0L) {
				values.put("time", Long.valueOf(page.getTime()));
			}
			if (page.getTitle() != null) {
				values.put("title", page.getTitle());
			}
			if (page instanceof SavedPageFile) {
				SavedPageFile file = (SavedPageFile) page;
				String url = file.url;
				if (url != null) {
					values.put("url", url);
				}
				String filename = file.getFilename();
				if (filename != null) {
					values.put("filename", filename);
				}
			}
			SQLiteDatabase db = DatabaseManager2.getInstance().openWritableDatabase();
			if (db != null) {
				db.update("savedpage", values, "_id=?",
						new String[] { String.valueOf(page.getId()) });
				DatabaseManager2.closeDatabase(db);
			}
			if (myUI) {
				worker.manager.sendToUi(SavedPageManager.MSG_UI_UPDATE_DONE, 0,
						page);
			}
			break;
		}
		case SavedPageManager.MSG_WORKER_REQUEST_ADD: {
			SavedPage page = (SavedPage) msg.obj;
			ContentValues values = new ContentValues();
			// The page's own id becomes the primary key, so adding an id that already exists makes
			// insertOrThrow throw.
			values.put("_id", Integer.valueOf(page.getId()));
			values.put("uuid", page.uuid);
			values.put("parent", Integer.valueOf(page.parent));
			values.put("time", Long.valueOf(page.getTime()));
			values.put("isfolder", Integer.valueOf(page.isFolder ? 1 : 0));
			values.put("title", page.getTitle());
			values.put("filename", page.getFilename());
			values.put("filesize", Long.valueOf(page.getFileSize()));
			if (page instanceof SavedPageFile) {
				values.put("url", ((SavedPageFile) page).url);
			}
			// An SQLException, such as that duplicate key, is swallowed, and the add reply is
			// still sent when requested.
			try {
				SQLiteDatabase db = DatabaseManager2.getInstance()
						.openWritableDatabase();
				if (db != null) {
					try {
						db.insertOrThrow("savedpage", null, values);
					} finally {
						DatabaseManager2.closeDatabase(db);
					}
				}
			} catch (SQLException e) {
			}
			if (myUI) {
				worker.manager.sendToUi(SavedPageManager.MSG_UI_ADD_DONE, 0, page);
			}
			break;
		}
		case SavedPageManager.MSG_WORKER_REQUEST_ASSIGN: {
			// The target folder id comes from arg2 and is echoed back to the UI in the reply's
			// arg1.
			int parent = msg.arg2;
			List<Integer> ids = (List<Integer>) msg.obj;
			SavedPageManager.moveToFolder(ids, parent);
			if (myUI) {
				worker.manager.sendToUi(SavedPageManager.MSG_UI_ASSIGN_DONE,
						parent, ids);
			}
			break;
		}
		}
	}
}
