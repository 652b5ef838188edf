/*
 * Runnable that stores its flag in the turbo_wifi_enable boolean setting; the parser posts it for
 * the TurboUnderWifi tag.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class TurboWifiSettingRunnable implements Runnable {
	final boolean enabled;

	TurboWifiSettingRunnable(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		SettingsManager.getInstance().setBooleanValue("turbo_wifi_enable", this.enabled);
	}
}
