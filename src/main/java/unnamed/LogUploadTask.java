/*
 * Uploads stored daily statistics logs off the main thread, one day at a time, then records where
 * to resume and frees StatisticsLogger's task slot and callback.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;

final class LogUploadTask extends AsyncTask
{
    final StatisticsLogger logger;

    private LogUploadTask(final StatisticsLogger logger) {
        this.logger = logger;
    }

    /* synthetic */ LogUploadTask(final StatisticsLogger logger, final byte b) {
        this(logger);
    }

    @Override
    protected final void onPostExecute(final Object o) {
        long dateTo = (Long)o;
        long dateFrom = PushPrefs.getInstance().getLong("pending_log_date");
        // A nonzero result is the day where the walk stopped and becomes the next pending start,
        // e.g. range 777600 to 950400 stopping at 864000; zero keeps whatever pending_log_date now
        // holds.
        if (dateTo != 0L) {
            dateFrom = dateTo;
        }
        PushPrefs.getInstance().putLong("pending_log_date", dateFrom);
        this.logger.task = null;
        this.logger.pendingCallback.run();
        this.logger.pendingCallback = null;
    }
    
    @Override
    protected final Object doInBackground(final Object[] params) {
        long dateFrom = ((Long[])params)[0];
        long dateTo = ((Long[])params)[1];
        while (dateFrom < dateTo) {
            final File logFile = this.logger.getLogFile(dateFrom);
            // Days without a file are skipped; a file whose upload returns false ends the walk so
            // that day is retried later.
            if (logFile.exists() && !StatisticsLogger.upload(logFile)) {
                break;
            }
            dateFrom += 86400L;
        }
        return (dateFrom >= dateTo) ? 0L : dateFrom;
    }
}
