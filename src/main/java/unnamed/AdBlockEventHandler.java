/*
 * Bus subscriber that feeds the shared AdBlockNotifier. It adds blocked counts to a running total
 * and to a per-page count, and resets the per-page count on navigation or when the ad-filter
 * setting changes. Three seconds after navigating to a blockable host, it schedules a notification
 * check.
 */
package unnamed;

import android.net.Uri;

import com.opera.android.settings.SettingsManager;

final class AdBlockEventHandler {
    AdBlockEventHandler(byte b) {
        this();
    }

    private AdBlockEventHandler() {
    }

    @Subscribe
    public final void onAdBlockedEvent(TextHolder holder) {
        AdBlockNotifier.getInstance().showBlockedNotification(holder.text);
    }

    @Subscribe
    public final void onPageNavigation(TitleHolder event) {
        String host = Uri.parse(event.title).getHost();
        // Reset before the check is scheduled, so only blocks reported after this navigation count
        // toward the delayed notification.
        AdBlockNotifier.getInstance().pendingBlocked = 0;
        if (AdBlockNotifier.getInstance().isHostBlockable(host)) {
            AdBlockNotifier.getInstance().handler.postDelayed(new PendingHostCheck(AdBlockNotifier.getInstance(), event.title), 3000L);
        }
    }

    @Subscribe
    public final void onBlockedCountEvent(BlockedCountEvent event) {
        AdBlockNotifier instance = AdBlockNotifier.getInstance();
        instance.totalBlocked += event.count;
        SettingsManager.getInstance().setLongValue("totoal_ad_block_num", instance.totalBlocked);
        instance.pendingBlocked += event.count;
    }

    @Subscribe
    public final void onSettingChanged(NamedEvent event) {
        if (event.name.equals("ad_filter_webpage_ads_and_block_popups")) {
            AdBlockNotifier.getInstance().pendingBlocked = 0;
        }
    }
}
