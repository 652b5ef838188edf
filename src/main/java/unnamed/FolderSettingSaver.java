/*
 * Path listener that writes the chosen path straight into the saved-page folder setting, with no
 * confirmation step.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

public final class FolderSettingSaver implements PathListener {

	@Override
	public final void onPathSelected(String url) {
		SettingsManager.getInstance().setStringValue(
				"savedpage_folder", url);
	}
}
