/*
 * Holds message and push settings with defaults. screenlockShowSetting and preloadNewsDisplayMode
 * are read from JSON as ordinals of their enums.
 */
package unnamed;

public final class MessageConfig {

	final Config2 owner;
	public ScreenlockShowSetting screenlockShowSetting;
	public boolean cnmPushEnabled;
	public int preloadNewsRefreshInterval;
	public FailureStrategy preloadNewsDisplayMode;
	public int screenlockMaxNum;
	public int screenlockShowMinInterval;
	public int notifShowMinInterval;

	public MessageConfig(Config2 config) {
		owner = config;
		screenlockShowSetting = ScreenlockShowSetting.NONE;
		cnmPushEnabled = true;
		// Evaluates to 240, the same value as notifShowMinInterval.
		preloadNewsRefreshInterval = 4 * 60;
		preloadNewsDisplayMode = FailureStrategy.SCREEN_LOCK;
		screenlockMaxNum = 3;
		screenlockShowMinInterval = 60;
		notifShowMinInterval = 240;
	}
}
