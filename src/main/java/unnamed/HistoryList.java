/*
 * A list of history entries with a size, access by position and a current position.
 */
package unnamed;

public interface HistoryList {
    int getSize();

    HistoryItem getItem(int i);

    int getCurrentIndex();
}
