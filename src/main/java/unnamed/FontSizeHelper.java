/*
 * Turns the stored font-size percent back into a slider index, e.g. 150 gives (150 - 50) / 5 = 20.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class FontSizeHelper
{
	public FontSizeHelper()
	{
	}

	public static int getFontSizeIndex()
	{
		return (SettingsManager.getInstance().getIntValue("webview_font_size_index") - 50) / 5;
	}
}
