/*
 * Posted by SearchManager.add; when run, it calls save on the given manager.
 */
package unnamed;

final class SearchSaveTask
    implements Runnable
{

    final SearchManager manager;

    SearchSaveTask(SearchManager searchmanager)
    {
        manager = searchmanager;
    }

    public final void run()
    {
        manager.save();
    }
}
