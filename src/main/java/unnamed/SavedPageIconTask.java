/*
 * Loads the saved-page icon name in the background, installing the preinstalled saved-page content
 * and retrying once if the first load fails. Back on the UI thread, a successful load updates the
 * shortcut icon when the stored name differs and then creates the shortcut.
 */
package unnamed;

import android.os.AsyncTask;

import com.opera.android.settings.SettingsManager;

final class SavedPageIconTask extends AsyncTask {
    final SavedPageManager2 owner;

    private SavedPageIconTask(SavedPageManager2 owner) {
        this.owner = owner;
    }

    // Package-visible constructor; the extra parameter only distinguishes the signature.
    SavedPageIconTask(SavedPageManager2 owner, byte marker) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        boolean isOk = owner.loadIconName();
        // The retry runs only if installing the preinstalled content reports success.
        if (isOk == false && ResourceManager.getInstance().installPreinstalled(PushedContentType.SAVED_PAGE)) {
            isOk = owner.loadIconName();
        }
        if (isOk) {
            isOk = true;
        } else {
            isOk = false;
        }
        return isOk;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (((Boolean)result).booleanValue()) {
            final SettingsManager settingsManager = SettingsManager.getInstance();
            // Requires the shortcut setting to be on and the stored icon name to differ; the name
            // is saved after the update so the same update is not repeated.
            if (settingsManager.getBooleanValue("create_savedpage_spdl") && !settingsManager.getStringValue("savedpage_spdl_icon_name").equals(owner.iconFileName)){
                owner.updateShortcutIcon();
                settingsManager.setStringValue("savedpage_spdl_icon_name", owner.iconFileName);
            }
            // Runs on every successful load, whether or not the icon was updated.
            owner.createShortcut();
        }
    }

}
