package unnamed;

/**
 * A tab's history list that also carries the extra ids saved with it.
 */
public interface HistoryModel extends HistoryList {
    int[] getExtraIds();

    boolean hasExtraIds();
}
