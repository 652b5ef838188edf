/*
 * Delayed task that asks the notifier to show its blocked-ads notification for the URL captured at
 * navigation.
 */
package unnamed;

final class PendingHostCheck implements Runnable {
    final AdBlockNotifier notifier;
    final String url;

    PendingHostCheck(AdBlockNotifier notifier, String url) {
        this.notifier = notifier;
        this.url = url;
    }

    @Override
    public final void run() {
        this.notifier.showBlockedNotification(this.url);
    }
}
