package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Imports the bookmarks of the system browser into the favorites (the "migration" row of the
 * settings screen). The rows are read off the UI thread and added on it, after the last top-level
 * favorite. When it ends, "last_migrated_time" and "last_migrated_status" are written, and their
 * NamedEvents let the settings screen show the result. Devices without the system browser's
 * bookmark provider do not support it, and the row is hidden.
 */
public final class MigrationManager {
    private static final String AUTHORITY = "browser";
    private static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
    private static MigrationManager instance;
    private volatile boolean migrating;

    private MigrationManager() {
    }

    public static synchronized MigrationManager getInstance() {
        if (instance == null) {
            instance = new MigrationManager();
        }
        return instance;
    }

    public final boolean isSupported(Context context) {
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    public final boolean isMigrating() {
        return this.migrating;
    }

    /** Does nothing while an import runs. */
    public final void startMigration(Context context) {
        if (this.migrating) {
            return;
        }
        this.migrating = true;
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String[]> rows = readBookmarks(appContext);
                ThreadUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish(rows);
                    }
                });
            }
        }, "MigrationManager").start();
    }

    /** Title and URL of each bookmark (not folder) with a URL, or null when the read fails. */
    private static List<String[]> readBookmarks(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BOOKMARKS_URI,
                    new String[]{"title", "url"}, "bookmark = ?", new String[]{"1"}, null);
            if (cursor == null) {
                return null;
            }
            List<String[]> rows = new ArrayList<String[]>();
            while (cursor.moveToNext()) {
                String url = cursor.getString(1);
                if (!TextUtils.isEmpty(url)) {
                    rows.add(new String[]{cursor.getString(0), url});
                }
            }
            return rows;
        } catch (RuntimeException e) {
            Logger.log("MigrationManager", "bookmark read failed: " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void finish(List<String[]> rows) {
        if (rows != null) {
            AppEnvironment.ensureInitialized();
            int prevId = AppEnvironment.getLastFavoriteId();
            for (String[] row : rows) {
                String title = TextUtils.isEmpty(row[0]) ? row[1] : row[0];
                prevId = AppEnvironment.insertFavoriteWithThumb(prevId, row[1], title, null, null);
            }
        }
        this.migrating = false;
        SettingsManager settings = SettingsManager.getInstance();
        settings.setBooleanValue("last_migrated_status", rows != null);
        settings.setLongValue("last_migrated_time", System.currentTimeMillis());
    }
}
