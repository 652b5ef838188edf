/*
 * Key and text value carried by a write message to the DB thread, with the owning settings.
 */
package unnamed;

public final class SecureSettingEntry
{
	public String key;
	public String value;
	final SecureSQLiteSettings owner;

	public SecureSettingEntry(SecureSQLiteSettings settings, String key, String value)
	{
		this.owner = settings;
		this.key = key;
		this.value = value;
	}

}
