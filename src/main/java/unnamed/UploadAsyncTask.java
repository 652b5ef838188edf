/*
 * Runs off the UI thread: lists the files in the reporter's directory that carry the upload
 * prefix, sorts them by modification time, and posts each under a wake lock, deleting it and
 * recording success before moving on. The first failed post records the failure and ends the pass,
 * leaving that file and any newer ones in place.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.TextUtils;

import com.opera.android.statistics.OupengStatsReporter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sends the stats files left by failed uploads, oldest first, stopping at the first failure.
 * Sent files are deleted. The reporter forgets the task when it ends.
 */
public final class UploadAsyncTask extends AsyncTask<Void, Void, Void> {
    private final OupengStatsReporter reporter;

    public UploadAsyncTask(OupengStatsReporter reporter, byte unused) {
        this.reporter = reporter;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        String dirPath = OupengStatsReporter.getFilesDirPath();
        // No directory path means nothing to send; returning here still lets onPostExecute run.
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File[] files = new File(dirPath).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(UploadTask.FILE_PREFIX);
            }
        });
        if (files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Long.compare orders by ascending timestamp without the overflow that subtracting
                // the two longs could cause.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // The timed acquire keeps the CPU awake for at most a minute of network work even if
        // release is never reached.
        OupengStatsReporter.getWakeLock(reporter).acquire(60000L);
        try {
            for (File file : files) {
                if (!UploadTask.post(reporter.context, file)) {
                    UploadTask.recordFailure(reporter, new IOException("stats upload failed"));
                    break;
                }
                file.delete();
                UploadTask.recordSuccess(reporter);
            }
        } finally {
            PowerManager.WakeLock wakeLock = OupengStatsReporter.getWakeLock(reporter);
            // The acquire times out after a minute; a lock already released that way is left.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        OupengStatsReporter.clearUploadTask(reporter);
    }
}
