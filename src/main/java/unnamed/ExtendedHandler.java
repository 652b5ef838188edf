/*
 * Adds a trim operation to the HistoryList contract.
 */
package unnamed;

public interface ExtendedHandler extends HistoryList {
    void trim();
}
