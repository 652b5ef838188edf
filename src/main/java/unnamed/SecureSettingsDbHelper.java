/*
 * Opens the settings database file at schema version 1 and creates its one SecureSettings table.
 * Upgrades and downgrades change nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SecureSettingsDbHelper extends SQLiteOpenHelper
{
	final SecureSQLiteSettings settings;

	SecureSettingsDbHelper(SecureSQLiteSettings settings, String fileName)
	{
		super(AppEnvironment2.getAppContext(), fileName, null, 1);
		this.settings = settings;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// key is the primary key, which lets the handler's replace overwrite an existing row
		// instead of adding a second one.
		db.execSQL("CREATE TABLE IF NOT EXISTS SecureSettings(key VARCHAR PRIMARY KEY,value TEXT)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}

}
