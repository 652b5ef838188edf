/*
 * Runs on SecureSQLiteSettings' own handler thread and carries out its two message kinds. Message
 * 1 copies stored values of secure keys into the cache and marks the preload done; message 2
 * writes one entry with replace. Both acquire the shared database through the owner and release it
 * in finally, keeping the open count balanced.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.opera.base.ThreadUtils;

import java.util.Set;

final class SecureSettingsHandler extends Handler
{
	final SecureSQLiteSettings settings;

	SecureSettingsHandler(SecureSQLiteSettings settings, Looper looper)
	{
		super(looper);
		this.settings = settings;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message == null)
		{
			Logger.log("SecureSQLiteSettingsManager", "handleMessage() msg null!");
			return;
		}
		switch (message.what)
		{
		case 1:
			final SecureSQLiteSettings setting = this.settings;
			Set<String> secureKeys = this.settings.secureKeys;

			ThreadUtils.checkNotOnUiThread("SQLiteSecureSettingsManager.loadKeys");
			Cursor cursor = null;
			try
			{
				String key;
				String encryptedValue;
				SQLiteDatabase db = setting.acquireDatabase();
				// Reads every row and keeps only keys in secureKeys; message 1 is sent only when
				// that set is non-empty.
				cursor = db.rawQuery("select * FROM SecureSettings", null);
				while (cursor.moveToNext())
				{
					key = cursor.getString(cursor.getColumnIndex("key"));

					if (secureKeys.contains(key))
					{
						encryptedValue = cursor.getString(cursor.getColumnIndex("value"));
						setting.cache.put(key, encryptedValue);
					}
				}

				// Reached only if the whole loop succeeds; after an exception loaded stays false,
				// and getString keeps querying for secure keys.
				setting.loaded = true;
			} catch (Exception e)
			{
			} finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				setting.releaseDatabase();
			}

			break;
		case 2:
			SecureSettingEntry entry = (SecureSettingEntry) message.obj;
			SecureSQLiteSettings sqliteSettings = this.settings;
			String key = entry.key;
			String encryptedValue = entry.value;

			ContentValues contentvalues = new ContentValues();
			contentvalues.put("key", key);
			contentvalues.put("value", encryptedValue);
			try {
				SQLiteDatabase db = sqliteSettings.acquireDatabase();
				// replace inserts or overwrites the row for the key and returns -1 on failure,
				// which is only logged. The cache already holds the new value either way.
				if(db.replace("SecureSettings", null, contentvalues)==-1){
				
				Logger.log("SecureSQLiteSettingsManager", "setStringToDB(), replace error!");
	
				} 
			}catch (Exception e){
				Logger.log("SecureSQLiteSettingsManager", "setStringToDB(), write failed: " + e);
				
			} finally{
					sqliteSettings.releaseDatabase();
			}

			break;
		// Unknown message codes are ignored.
		default:
			break;
		}
	}

}
