package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * Keeps the data-saving proxy's ad-block database up to date. The rules URL comes from the turbo
 * config (TurboConfig.getAdblockConfig); the file is fetched when the config names new rules and,
 * on each connection, once the config's interval has passed since the last fetch. A download goes
 * to a temporary file and replaces the database only when complete; then its path is stored
 * (proxy preferences, "adb_db_path") and the listener hands it to the proxy.
 */
public final class AdbConfigManager {
    private static final String PREFS = "turbo_proxy_settings";
    private static AdbConfigManager instance;
    private static String localDbPath = "";
    private Context context;
    private AdbDbListener listener;
    private boolean fetching;

    private AdbConfigManager() {
    }

    public static synchronized AdbConfigManager getInstance() {
        if (instance == null) {
            instance = new AdbConfigManager();
        }
        return instance;
    }

    public static synchronized String getLocalDbPath() {
        return localDbPath;
    }

    /** An empty path forgets the database (the proxy could not use it). */
    public static synchronized void setLocalDbPath(String path) {
        localDbPath = path;
        AdbConfigManager manager = instance;
        if (manager != null && manager.context != null) {
            manager.prefs().edit().putString("adb_db_path", path).apply();
        }
    }

    public final synchronized void init(Context context, AdbDbListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        String path = prefs().getString("adb_db_path", "");
        synchronized (AdbConfigManager.class) {
            localDbPath = new File(path).isFile() ? path : "";
        }
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Fetches when the interval has passed since the last fetch, or no database is stored. */
    public final void fetchPushedConfig(Context context) {
        if (this.context == null) {
            return;
        }
        long last = prefs().getLong("adb_last_fetch", 0L);
        if (TextUtils.isEmpty(getLocalDbPath())
                || System.currentTimeMillis() - last >= TurboConfig.getAdblockInterval()) {
            fetchAdbConfig();
        }
    }

    /** Downloads the rules named by the config; does nothing without a URL or while fetching. */
    public final synchronized void fetchAdbConfig() {
        final String url = TurboConfig.getAdblockConfig();
        if (this.context == null || this.fetching || TextUtils.isEmpty(url)) {
            return;
        }
        this.fetching = true;
        final File db = new File(this.context.getFilesDir(), "adblock.db");
        File tmp = new File(this.context.getCacheDir(), "adblock.db.tmp");
        HttpClient2.download(url, new FileAsyncHttpResponseHandler(tmp) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                fetched(file.renameTo(db) ? db.getPath() : null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                file.delete();
                fetched(null);
            }
        });
    }

    private void fetched(String path) {
        AdbDbListener target;
        synchronized (this) {
            this.fetching = false;
            if (path == null) {
                return;
            }
            prefs().edit().putLong("adb_last_fetch", System.currentTimeMillis()).apply();
            target = this.listener;
        }
        setLocalDbPath(path);
        if (target != null) {
            target.onDbReady(path);
        }
    }
}
