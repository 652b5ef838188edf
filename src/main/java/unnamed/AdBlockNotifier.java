/*
 * Singleton that decides when to tell the user how many ads were blocked on the current page.
 * Counts arrive through AdBlockEventHandler, which init registers on the main thread. A delayed
 * PendingHostCheck later calls showBlockedNotification, which acts only for a blockable host whose
 * page is still in the active tab.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import com.opera.android.settings.SettingsManager;

import java.util.HashSet;
import java.util.Set;

public final class AdBlockNotifier {
    private static AdBlockNotifier INSTANCE = new AdBlockNotifier();
    private static boolean initialized;
    /**
     * Hosts are added here after a notification; isHostBlockable rejects them, so later visits to
     * the same host get no further notice.
     */
    private Set<String> blockedHosts = new HashSet();
    long pendingBlocked = 0;
    long totalBlocked;
    final Handler handler = new Handler();

    private AdBlockNotifier() {
    }

    public static AdBlockNotifier getInstance() {
        return INSTANCE;
    }

    final synchronized void showBlockedNotification(String url) {
        long countOnFile = this.pendingBlocked;
        String host = Uri.parse(url).getHost();
        boolean isHostBlockable = isHostBlockable(host);
        boolean isCurrentPage = AppEnvironment2.getMainActivity().getTabManager().getActiveTab().getUrl().equals(url);
        if (countOnFile > 0 && isHostBlockable && isCurrentPage) {
            if (SettingsManager.getInstance().getBooleanValue("ad_filter_notify")) {
                String message = AppEnvironment2.getMainActivity().getResources().getString(R.string.ad_block_popup_notification, new Object[]{Long.valueOf(countOnFile)});
                if (!SettingsManager.getInstance().getBooleanValue("fullscreen")) {
                    ToastUtils.makeText(AppEnvironment2.getAppContext(), message).show();
                }
                this.blockedHosts.add(host);
            }
            // Cleared even when the notify setting is off, so counts do not carry over to the next
            // check.
            this.pendingBlocked = 0;
        }
    }

    final boolean isHostBlockable(String host) {
        return !"redir.portal.example".equals(host) && !this.blockedHosts.contains(host);
    }

    public static synchronized void init() {
        if (!initialized) {
            EventBus.register(new AdBlockEventHandler((byte) 0), EventThread.Main);
        }
        initialized = true;
    }
}
