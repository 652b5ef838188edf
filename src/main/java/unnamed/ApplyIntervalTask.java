/*
 * Runnable posted to ConfigChecker.handler that turns a server-supplied interval in hours into
 * milliseconds, stores it on the checker and persists it.
 */
package unnamed;

final class ApplyIntervalTask implements Runnable {

    final ConfigChecker checker;
    final IntervalHolder settings;

    ApplyIntervalTask(ConfigChecker configChecker, IntervalHolder intervalHolder) {
        checker = configChecker;
        settings = intervalHolder;
    }

    @Override
    public final void run() {
        // The product is computed in int before widening to long, so 24 hours gives 86,400,000 ms
        // and values stay exact only up to 596 hours.
        checker.checkInterval = settings.intervalHours * 60 * 60 * 1000;
        PrefsStore.getInstance().putLong2("turbo_client_check_interval", checker.checkInterval);
    }
}
