package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens bookmark.db, which holds the table "bookmark": _id, uuid, parent, time, isfolder (1 or
 * 0), title, url, prev_id (the previous sibling's id, -1 for the first child) and v_cnt (visit
 * count). Used from the bookmark controller thread.
 */
public final class DatabaseManager {
    private static DatabaseManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DatabaseManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "bookmark.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS bookmark"
                        + "(_id INTEGER PRIMARY KEY,"
                        + "uuid CHAR(36),"
                        + "parent INTEGER,"
                        + "time INTEGER,"
                        + "isfolder INTEGER,"
                        + "title NTEXT,"
                        + "url VARCHAR,"
                        + "prev_id INTEGER,"
                        + "v_cnt INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * A new app context (the app started again in this process) gets its own helper.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null || instance.context != AppEnvironment2.getAppContext()) {
            instance = new DatabaseManager(AppEnvironment2.getAppContext());
        }
        return instance;
    }

    /**
     * Returns null when the database cannot be opened.
     */
    public final SQLiteDatabase getDatabase() {
        try {
            return helper.getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The next getDatabase opens it again.
     */
    public final void closeDatabase(SQLiteDatabase db) {
        db.close();
    }
}
