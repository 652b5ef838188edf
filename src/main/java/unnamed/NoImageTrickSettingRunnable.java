/*
 * Runnable that stores its flag in the progress_no_image_trick_enabled boolean setting.
 * ServiceConfigParser posts it for the ProgressOpt tag.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class NoImageTrickSettingRunnable implements Runnable {
	final boolean enabled;

	NoImageTrickSettingRunnable(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		SettingsManager.getInstance().setBooleanValue("progress_no_image_trick_enabled", this.enabled);
	}
}
