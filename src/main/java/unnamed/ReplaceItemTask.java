/*
 * Startup task queued by PageAdapter.setPrimaryItem that swaps one placeholder for its delegate
 * once that page becomes the primary item.
 */
package unnamed;

final class ReplaceItemTask extends BaseRunnable
{
    final PageAdapter adapter;
    final PageItem page;

    ReplaceItemTask(PageAdapter adapter, RunnableCallback callback, PageItem item)
    {
        super(callback);
        this.adapter = adapter;
        this.page = item;
    }

    @Override
    public final void run()
    {
        // The swap is skipped if the placeholder has already left the list, for example because
        // ReplacePlaceholderTask replaced it first.
        if (this.adapter.pages.contains(page))
        {
            PlaceholderPageItem placeholder = (PlaceholderPageItem) page;
            placeholder.replaceWithDelegate();
            this.adapter.notifyDataSetChanged();
        }
    }
}
