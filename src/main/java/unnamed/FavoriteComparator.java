package unnamed;

import java.util.Comparator;

/**
 * Orders the pinned share targets by priority, then by label.
 */
public final class FavoriteComparator implements Comparator<ShareTarget> {
    @Override
    public final int compare(ShareTarget a, ShareTarget b) {
        int result = Integer.compare(a.getPriority(), b.getPriority());
        return result != 0 ? result : String.valueOf(a.getLabel()).compareTo(String.valueOf(b.getLabel()));
    }
}
