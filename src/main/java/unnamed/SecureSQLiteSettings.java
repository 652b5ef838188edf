/*
 * Key-value string settings stored in a one-table SQLite database, with a concurrent in-memory
 * cache in front. Reads check the cache and otherwise query on the calling thread. Writes update
 * the cache at once and queue a message to a dedicated handler thread that performs the database
 * write. Keys in secureKeys are bulk-loaded into the cache on that thread at construction. Both
 * threads reach the database through a reference-counted acquire/release pair: the first user
 * opens it and the last one to release closes it.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class SecureSQLiteSettings {
	/**
	 * Keys preloaded into the cache; null or empty skips the preload.
	 */
	Set<String> secureKeys;
	/**
	 * Shared by caller threads and the DB thread; the concurrent map lets both read and write
	 * without a lock.
	 */
	volatile ConcurrentHashMap<String, String> cache;
	/**
	 * Set by the DB thread only after the preload finishes without an exception; until then secure
	 * keys fall back to the database.
	 */
	volatile boolean loaded = false;

	private SQLiteOpenHelper helper;
	/**
	 * Number of current database users; changed only inside the synchronized acquire and release
	 * methods.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	private SQLiteDatabase database;
	private Handler handler = null;

	public SecureSQLiteSettings(String dbFileName, Set<String> secureKeys) {
		this.helper = new SecureSettingsDbHelper(this, dbFileName);
		this.secureKeys = secureKeys;

		this.cache = new ConcurrentHashMap<String, String>();

		HandlerThread handlerThread = new HandlerThread("DBThread");
		handlerThread.start();
		this.handler = new SecureSettingsHandler(this, handlerThread.getLooper());

		if (this.secureKeys != null && this.secureKeys.size() > 0) {
			// Message 1 loads the secure keys into the cache on the DB thread.
			this.sendMessage(1, false, null);
		}
	}

	/**
	 * Only non-null results are cached, so a non-secure key with no row is queried again on every
	 * call. A secure key missing after preload returns null with no query.
	 */
	public final String getString(final String key) {
		String fromCache = null;

		if (this.cache.keySet().contains(key)) {
			fromCache = this.cache.get(key);
		} else {
			if (this.secureKeys != null && this.secureKeys.contains(key) && this.loaded) {
				// Once loaded, every stored secure key is already in the cache.
			} else {
				fromCache = this.queryFromDatabase(key);
				if (fromCache != null) {
					this.cache.put(key, fromCache);
				}
			}
		}

		return fromCache;
	}

	/**
	 * Runs on the caller's thread. Any failure, including a missing table, yields null. The
	 * finally release balances the acquire, even when acquire itself threw after raising the
	 * count.
	 */
	private String queryFromDatabase(String key) {
		String result = null;

		try {
			SQLiteDatabase db = this.acquireDatabase();
			Cursor cursor = db.rawQuery("select value FROM SecureSettings WHERE key=?", new String[] { key });

			try {
				if( cursor.moveToNext() ){
					result = cursor.getString(cursor.getColumnIndex("value"));
				}
			} finally {
				cursor.close();
			}

		} catch (Exception e) {
		} finally {
			this.releaseDatabase();
		}

		return result;
	}

	/**
	 * Values are stored as text, so putInt(k, 42) stores "42"; the cache holds the same string
	 * before the DB write happens.
	 */
	public final void putInt(String key, int value) {
		sendMessage(2, true, new SecureSettingEntry(this, key, Integer.toString(value)));
	}

	public final void putLong(String key, long value) {
		sendMessage(2, true, new SecureSettingEntry(this, key, Long.toString(value)));
	}

	public final void putBoolean(String key, boolean value) {
		sendMessage(2, true, new SecureSettingEntry(this, key, Boolean.toString(value)));
	}

	/**
	 * A missing or empty value reads as true; otherwise only "true", ignoring case, gives true.
	 */
	public final boolean getBoolean(String key) {
		String value = this.getString(key);
		return TextUtils.isEmpty(value) ? true : Boolean.valueOf(value);
	}

	/**
	 * The stored string goes through DataUtils.deserialize. A missing value or any logged
	 * deserialize error returns null, and the cast to Set is unchecked.
	 */
	public final Set<String> getStringSet2(String key) {
		String str = getString(key);
		Set<String> set = null;
		try {
			if (!TextUtils.isEmpty(str)) {
				set = (Set<String>) DataUtils.deserialize(str);
			}
		} catch (IllegalArgumentException e) {
			Logger.log("SecureSQLiteSettingsManager", "getStringSet() IllegalArgumentException: " + e.getMessage());
		} catch (ClassNotFoundException e2) {
			Logger.log("SecureSQLiteSettingsManager", "getStringSet() ClassNotFoundException: " + e2.getMessage());
		} catch (IOException e3) {
			Logger.log("SecureSQLiteSettingsManager", "getStringSet() IOException: " + e3.getMessage());
		}
		if (set != null) {
			return set;
		}
		return null;
	}

	public final void sendMessage(int i, boolean z, Object obj) {
		// Message 2 writes an entry; the cache is updated at once.
		if (i == 2 && z) {
			SecureSettingEntry secureSettingEntry = (SecureSettingEntry) obj;
			this.cache.put(secureSettingEntry.key, secureSettingEntry.value);
		}
		// Handled by SecureSettingsHandler on the DB thread; messages posted this way run there in
		// the order sent, so two puts to one key reach the database in call order.
		this.handler.obtainMessage(i, obj).sendToTarget();
	}

	/**
	 * The count going 0→1 opens the writable database; later acquirers share that same instance.
	 */
	synchronized SQLiteDatabase acquireDatabase() {
		if (this.openCount.incrementAndGet() == 1) {
			this.database = this.helper.getWritableDatabase();
		}

		return this.database;
	}

	/**
	 * Closes only when the count returns to zero. Close errors are ignored and the field is
	 * cleared so the next acquire reopens.
	 */
	synchronized void releaseDatabase() {
		if (this.openCount.decrementAndGet() == 0 && this.database != null) {
			try {
				this.database.close();
			} catch (Exception e) {
			}
			this.database = null;
		}
	}
}
