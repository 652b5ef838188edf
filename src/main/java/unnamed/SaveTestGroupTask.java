/*
 * Persists the A/B test choice when run. It stores the joined test names as a comma-separated list
 * and the chosen group id, saving a null id as an empty string, then commits the preferences.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

import java.util.Set;

final class SaveTestGroupTask implements Runnable {

    final OnlineConfig owner;
    final Set joinedTests;
    final String groupId;

    SaveTestGroupTask(OnlineConfig onlineconfig, Set set, String s) {
        owner = onlineconfig;
        joinedTests = set;
        groupId = s;
    }

    @Override
    public final void run() {
        SettingsManager.getInstance().setStringValue("ab_test_join_info", TextUtils.join(",", joinedTests));
        SettingsManager.getInstance().setStringValue("ab_test_id", groupId == null ? "" : groupId);
        SettingsManager.getInstance().defaultPrefs.commit();
    }
}
