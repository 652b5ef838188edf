package unnamed;

import com.opera.android.OperaMainActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the main activity's title and open menu in step with the tabs it shows, and remembers
 * the tabs shown since the last reset.
 */
final class BrowserHelper {
    private final OperaMainActivity activity;
    final Set<Tab> tabs = new HashSet<Tab>();

    private BrowserHelper(OperaMainActivity activity) {
        this.activity = activity;
    }

    BrowserHelper(OperaMainActivity activity, byte ignored) {
        this(activity);
    }

    static void access$2800(BrowserHelper helper, Tab tab, boolean updateMenu) {
        helper.showTab(tab, updateMenu);
    }

    private void showTab(Tab tab, boolean updateMenu) {
        this.tabs.add(tab);
        this.activity.updateVisibleTitle(tab);
        if (updateMenu && this.activity.mCurrentMenu != null) {
            this.activity.mCurrentMenu.update();
        }
    }

    final void reset() {
        this.tabs.clear();
    }
}
