package unnamed;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Rows of the finished section. A tap opens a completed file, and downloads a broken one again.
 */
public final class DownloadedAdapter extends SectionAdapter {
    public DownloadedAdapter(Context context) {
        super(context);
    }

    @Override
    protected final String describe(DownloadItem item) {
        if (item.getState() == DownloadStatus.FILE_BROKEN) {
            return context.getString(R.string.download_status_file_broken);
        }
        return Formatter.formatFileSize(context, item.file.length());
    }

    @Override
    protected final void onItemClick(DownloadItem item) {
        if (item.getState() == DownloadStatus.FILE_BROKEN) {
            item.cancel();
        } else {
            item.open();
        }
    }
}
