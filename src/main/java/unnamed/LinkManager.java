/*
 * Coordinates handlers: LinkHandler registers, unregisters and flushes through it and reports
 * completion with notifyDone.
 */
package unnamed;

interface LinkManager {

    void notifyResult(int handlerId);

    void attach(int handlerId, ChangeSink sink);

    void register(SyncListener listener);

    void unregister(SyncListener listener);

    void flush();

    void notifyDone(int bitmap);
}
