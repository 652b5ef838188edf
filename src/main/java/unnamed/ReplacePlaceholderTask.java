/*
 * Swaps placeholders for their delegates one at a time. Each run replaces the first placeholder in
 * list order, notifies the pager and posts itself again, and a run that finds no placeholder ends
 * the chain.
 */
package unnamed;

final class ReplacePlaceholderTask extends BaseRunnable
{
    final PageAdapter adapter;

    ReplacePlaceholderTask(PageAdapter adapter, RunnableCallback callback)
    {
        super(callback);
        this.adapter = adapter;
    }

    @Override
    public final void run()
    {
        for (PageItem item : this.adapter.pages)
        {
            if (item instanceof PlaceholderPageItem)
            {
                PlaceholderPageItem placeholder = (PlaceholderPageItem) item;
                placeholder.replaceWithDelegate();
                this.adapter.notifyDataSetChanged();
                StartupTaskManager.getInstance().post(this);
                // Leaving after the first swap limits each run to one replacement; the repost
                // handles the next one.
                break;
            }
        }
    }
}
