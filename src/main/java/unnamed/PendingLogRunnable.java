/*
 * Before a follow-up callback runs, starts an upload of pending statistics logs when a pending day
 * is stored and no upload task exists, handing the callback to StatisticsLogger so LogUploadTask
 * runs it when done.
 */
package unnamed;

import com.opera.android.pushsdk.PushService;

public final class PendingLogRunnable implements Runnable {
    final PushService service;
    final Runnable runnable;

    public PendingLogRunnable(final PushService service, final Runnable runnable) {
        this.service = service;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        final StatisticsLogger logger = StatisticsLogger.getInstance();
        final Runnable callback = this.runnable;
        final long dateFrom = PushPrefs.getInstance().getLong("pending_log_date");
        if (dateFrom != 0L && logger.task == null) {
            // Zeroing the marker first lets LogUploadTask write back only the day it stopped at,
            // or leave it zero after a complete walk.
            PushPrefs.getInstance().putLong("pending_log_date", 0L);
            final long dateTo = PushPrefs.getInstance().getLong("log_date");
            (logger.task = new LogUploadTask(logger, (byte)0)).execute(new Long[] { dateFrom, dateTo });
            logger.pendingCallback = callback;
        }
        else {
            callback.run();
        }
    }
}
