/*
 * Android Handler that runs bookmark persistence on the thread of the Looper it was created on,
 * with message.what choosing the operation and message.obj carrying its payload. Each case either
 * works on SQLite through DatabaseManager, getting the database and then closing it, or hands the
 * work to the controller's BookmarkPresenter. Results go back through the presenter's dispatch.
 * Case 1 always dispatches. Cases 2 to 6 dispatch only when arg1 is 1, using a code one higher
 * than their own; for example, an insert (what 2) dispatches 3.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.util.SparseArray;

import java.util.List;

final class BookmarkHandler extends Handler {

	final BookmarkController controller;

	BookmarkHandler(BookmarkController controller) {
		super();
		this.controller = controller;
	}

	/*
	 * arg1 : post if equals 1
	 * obj : payload data
	 */
	@Override
	public final void handleMessage(Message message) {
		final boolean post = (message.arg1 == 1);
		switch (message.what) {
			case 1: {
				// load all entries
				BookmarkPresenter eh = controller.presenter;
				SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
				if (db != null) {
					// Reads every row of the bookmark table into a SparseArray keyed by
					// bookmarkId; if an id repeats, the last row wins.
					Cursor dbCur = db.query("bookmark", null, null, null, null, null, null);
					SparseArray<BookmarkEntry> entries = new SparseArray<BookmarkEntry>();
					BookmarkEntry entry;
					while (dbCur.moveToNext()) {
						final boolean folder = (dbCur.getInt(dbCur.getColumnIndex("isfolder")) == 1);
						final int entryID = dbCur.getInt(dbCur.getColumnIndex("_id"));
						final String uuid = dbCur.getString(dbCur.getColumnIndex("uuid"));
						final int parent = dbCur.getInt(dbCur.getColumnIndex("parent"));
						final String title = dbCur.getString(dbCur.getColumnIndex("title"));
						final long timeLong = dbCur.getLong(dbCur.getColumnIndex("time"));
						final int previous = dbCur.getInt(dbCur.getColumnIndex("prev_id"));
						// Folders use the constructor that sets parentId to -1, so the parent
						// column is applied only to bookmarks here.
						if (folder) {
							entry = new BookmarkFolder(entryID, uuid, title, timeLong, previous);
						} else {
							final String url = dbCur.getString(dbCur.getColumnIndex("url"));
							Bookmark bm = new Bookmark(entryID, uuid, parent, title, url, timeLong, previous);
							bm.visitCount = dbCur.getInt(dbCur.getColumnIndex("v_cnt"));
							entry = bm;
						}
						entries.put(entry.bookmarkId, entry);
					}
					dbCur.close();
					DatabaseManager.getInstance().closeDatabase(db);
					eh.dispatch(1, entries);
				}
				// Dispatched even when no database was available, and after the loaded entries
				// when there were any.
				eh.dispatch(2, null);
			}
			break;
			case 2: {
				// add a single entry
				BookmarkEntry entry = (BookmarkEntry) message.obj;
				BookmarkPresenter eh = controller.presenter;
				// Writes every column, including the in-memory _id, so the row carries the same
				// id; url is written only for bookmarks.
				ContentValues content = new ContentValues();
				content.put("_id", entry.bookmarkId);
				content.put("uuid", entry.uuid);
				content.put("parent", entry.parentId);
				content.put("time", entry.timestamp);
				content.put("isfolder", entry.folder ? 1 : 0);
				content.put("title", entry.title);
				content.put("prev_id", entry.previousId);
				if (entry instanceof Bookmark) {
					content.put("url", ((Bookmark) entry).url);
				}
				SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
				if (db != null) {
					db.insert("bookmark", null, content);
					DatabaseManager.getInstance().closeDatabase(db);
				}
				if (post) {
					eh.dispatch(3, entry);
				}
			}
			break;
			case 3: {
				// add a list of entries
				@SuppressWarnings("unchecked")
				List<BookmarkEntry> addEntries = (List<BookmarkEntry>) message.obj;
				BookmarkPresenter eh = controller.presenter;
				// No database write here; the presenter turns the entries into filter pairs.
				List<Pair<String, Boolean>> filters = eh.toFilterPairs(addEntries);
				if (post) {
					eh.dispatch(4, filters);
				}
			}
			break;
			case 4: {
				// update a single entry
				BookmarkEntry entry = (BookmarkEntry) message.obj;
				BookmarkPresenter eh = controller.presenter;
				ContentValues cvs = new ContentValues();
				// A zero parent, a zero time or a null title is treated as unset and leaves that
				// column unchanged, while v_cnt is always written for bookmarks.
				if (entry.parentId != 0) {
					cvs.put("parent", entry.parentId);
				}
				if (entry.timestamp != 0) {
					cvs.put("time", entry.timestamp);
				}
				if (entry.title != null) {
					cvs.put("title", entry.title);
				}
				if (entry instanceof Bookmark) {
					Bookmark bm = (Bookmark) entry;
					if (bm.url != null) {
						cvs.put("url", bm.url);
					}
					cvs.put("v_cnt", bm.visitCount);
				}
				SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
				if (db != null) {
					db.update("bookmark", cvs, "_id=?", new String[] { String.valueOf(entry.bookmarkId) });
					DatabaseManager.getInstance().closeDatabase(db);
				}
				if (post) {
					eh.dispatch(5, entry);
				}
			}
			break;
			case 5: {
				// delete a list of entries
				@SuppressWarnings("unchecked")
				List<BookmarkEntry> entries = (List<BookmarkEntry>) message.obj;
				BookmarkPresenter eh = controller.presenter;
				// The presenter does the deletion, not this handler.
				eh.deleteEntries(entries);
				if (post) {
					eh.dispatch(6, entries);
				}
			}
			break;
			case 6: {
				// move a single entry
				BookmarkEntry entry = (BookmarkEntry) message.obj;
				BookmarkPresenter eh = controller.presenter;
				// A move changes only parent and prev_id, the same fields that insertAt and
				// removeEntry rewrite in memory.
				ContentValues values = new ContentValues();
				values.put("parent", entry.parentId);
				values.put("prev_id", entry.previousId);
				SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
				if (db != null) {
					db.update("bookmark", values, "_id=?", new String[] { String.valueOf(entry.bookmarkId) });
					DatabaseManager.getInstance().closeDatabase(db);
				}
				if (post) {
					eh.dispatch(7, entry);
				}
			}
		}
	}

}
