/*
 * Opens savedpage.db and creates its single savedpage table, with one row per saved file or
 * folder.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SavedPageDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "savedpage.db";
	private static final int DATABASE_VERSION = 1;
	final DatabaseManager2 manager;

	/**
	 * Uses the main activity's base context, so the main activity must exist before
	 * DatabaseManager2 is first used.
	 */
	SavedPageDbHelper(DatabaseManager2 manager) {
		super(AppEnvironment2.getMainActivity()
				.getBaseContext(), DATABASE_NAME, null, DATABASE_VERSION);
		this.manager = manager;
	}

	public final void onCreate(SQLiteDatabase db) {
		// The worker handler writes isfolder as 1 or 0 and time as epoch milliseconds; parent
		// holds the _id of the containing folder.
		db.execSQL("CREATE TABLE IF NOT EXISTS savedpage"
				+ "(_id INTEGER PRIMARY KEY,"
				+ "uuid CHAR(16),"
				+ "parent INTEGER,"
				+ "time DOUBLE,"
				+ "isfolder CHAR(1),"
				+ "title NTEXT,"
				+ "url VARCHAR,"
				+ "iconbitmap BLOB,"
				+ "filename VARCHAR," + "filesize DOUBLE)");
	}

	public final void onDowngrade(SQLiteDatabase db, int arg1, int arg2) {

	}

	/**
	 * Empty, so a version change leaves the existing table as it is.
	 */
	public final void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}

}
