/*
 * Runnable that stores two connection expiry values as int settings.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class TurboConnectionExpiredRunnable implements Runnable {

	/**
	 * Integer.MAX_VALUE arrives here when the configuration disables expiry or leaves the
	 * attribute out.
	 */
	final int inBackgroundSeconds;
	final int onScreenOffSeconds;

	TurboConnectionExpiredRunnable(int bg, int off) {
		this.inBackgroundSeconds = bg;
		this.onScreenOffSeconds = off;
	}

	@Override
	public final void run() {
		SettingsManager.getInstance().setIntValue("turbo_connection_expired_in_background", this.inBackgroundSeconds);
		SettingsManager.getInstance().setIntValue("turbo_connection_expired_on_screen_off", this.onScreenOffSeconds);
	}
}
