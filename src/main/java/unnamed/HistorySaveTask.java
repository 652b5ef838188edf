/*
 * Posted by HistoryManager.scheduleSave; when run, it calls save on the given manager.
 */
package unnamed;

final class HistorySaveTask
    implements Runnable
{

    final HistoryManager manager;

    HistorySaveTask(HistoryManager historymanager)
    {
        manager = historymanager;
    }

    public final void run()
    {
        manager.save();
    }
}
