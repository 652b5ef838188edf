/*
 * Eagerly created singleton holding a PrefsWrapper named "webview_custom_pages_textzoom".
 * getLocalized returns AppEnvironment.decodeUrl of its argument.
 */
package unnamed;

public final class TextZoomPrefs
{
	private static TextZoomPrefs instance;
	public final PrefsWrapper prefs = new PrefsWrapper("webview_custom_pages_textzoom");

	static 
	{
		instance = new TextZoomPrefs();
	}

	private TextZoomPrefs()
	{
	}

	public static TextZoomPrefs getInstance()
	{
		return instance;
	}
	
	public static String getLocalized(String text)
	{
		AppEnvironment.getInstance();
		return AppEnvironment.decodeUrl(text);
	}
}
