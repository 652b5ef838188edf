/*
 * Holds one process-wide SQLiteOpenHelper for the saved-pages database and hands out writable
 * connections, which callers close through closeDatabase after each batch of work.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.opera.base.ThreadUtils;

public final class DatabaseManager2 {

	private static DatabaseManager2 instance = new DatabaseManager2();

	private final SavedPageDbHelper dbHelper;

	private DatabaseManager2() {
		dbHelper = new SavedPageDbHelper(this);
	}

	public static DatabaseManager2 getInstance() {
		return instance;
	}

	public static void closeDatabase(SQLiteDatabase db) {
		db.close();
	}

	/**
	 * Must be called off the UI thread. Returns null instead of throwing when opening fails, so
	 * callers check for null.
	 */
	public final SQLiteDatabase openWritableDatabase() {
		ThreadUtils.checkNotOnUiThread("DBManager.openRWDatabase");
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (Exception e) {
		}
		return db;
	}

}
