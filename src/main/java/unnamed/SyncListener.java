/*
 * Callbacks from the sync cycle: reset, request building, and outcome (true on success).
 */
package unnamed;

public interface SyncListener
{
    void onReset();
    
    void onBuildRequest(final ResultSink p0);
    
    void onSessionChanged(final boolean p0);
}
