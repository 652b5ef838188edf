/*
 * Ranks two downloads by their finishTime fields alone, the later time first.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders finished downloads newest first, by finish time.
 */
public final class ItemComparator implements Comparator<DownloadItem> {
    final DownloadsSectionView section;

    public ItemComparator(DownloadsSectionView section) {
        this.section = section;
    }

    @Override
    public final int compare(DownloadItem a, DownloadItem b) {
        // Times 5 and 9 return 1, so the download finished at 9 sorts first; equal times return 0.
        return a.finishTime < b.finishTime ? 1 : (a.finishTime > b.finishTime ? -1 : 0);
    }
}
