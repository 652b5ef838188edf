/*
 * Receives remote results: incoming items, a completion mark and new state text.
 */
package unnamed;

interface ChangeSink {
    void setComplete();

    void addItem(SyncItem object);

    void setText(String value);
}
