/*
 * Builds each in-progress row's text from the item's status and sizes, and turns a tap into pause
 * or start depending on whether the download is running.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Rows of the in-progress section. A tap pauses a running download and starts a paused or failed
 * one.
 */
public final class DownloadingAdapter extends SectionAdapter {
    public DownloadingAdapter(Context context) {
        super(context);
    }

    /** "40% 4.0 MB/10 MB 200 KB/s" while running; otherwise the status. */
    @Override
    protected final String describe(DownloadItem item) {
        switch (item.getState()) {
            case PAUSED:
                return context.getString(R.string.download_status_paused);
            case FAILED:
                return context.getString(R.string.download_status_failed);
            // Any other status, IN_PROGRESS included, gets the progress line; the int cast
            // truncates, so progress 0.999 shows 99%.
            default:
                // A total of zero or less shows the size-unknown text instead of a byte count.
                String total = item.totalBytes > 0 ? Formatter.formatFileSize(context, item.totalBytes)
                        : context.getString(R.string.download_size_unknown);
                StringBuilder text = new StringBuilder()
                        .append((int) (item.getProgress() * 100)).append("% ")
                        .append(Formatter.formatFileSize(context, item.getSize())).append('/')
                        .append(total);
                // Speed is appended only when above zero; otherwise the line ends after the total.
                if (item.speed > 0) {
                    text.append(' ').append(Formatter.formatFileSize(context, item.speed)).append("/s");
                }
                return text.toString();
        }
    }

    @Override
    protected final void onItemClick(DownloadItem item) {
        if (item.getState() == DownloadStatus.IN_PROGRESS) {
            item.pause();
        } else {
            item.start();
        }
    }
}
