/*
 * Runnable that writes its threshold to the user_defined_favorite_activation_threshold int
 * setting; ServiceConfigParser creates it only for positive values.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class FavoriteThresholdRunnable implements Runnable {
	final int threshold;

	FavoriteThresholdRunnable(int threashold) {
		this.threshold = threashold;
	}

	@Override
	public final void run() {
		SettingsManager.getInstance().setIntValue("user_defined_favorite_activation_threshold", this.threshold);
	}
}
