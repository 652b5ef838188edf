/*
 * Runnable that stores a page id in the server_start_page_id int setting; the parser passes -1
 * when no special page applies.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class StartPageSettingRunnable implements Runnable
{
	final int startPageId;

	StartPageSettingRunnable(int value)
	{
		startPageId = value;
	}

	@Override
	public final void run()
	{
		SettingsManager.getInstance().setIntValue("server_start_page_id", startPageId);
	}
}
