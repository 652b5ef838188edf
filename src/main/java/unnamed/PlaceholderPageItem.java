/*
 * Stands in the adapter's page list for a delegate page until replaceWithDelegate swaps it out,
 * and shows an empty View filling its parent until then. Id, title, resume, pause and listener
 * calls pass through to the delegate, so lookups such as findPageIndexById see the delegate's id.
 * Attach, detach, selection, refresh and move calls do nothing, and getInfo returns null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// A blank page standing in for its delegate until it is replaced in the adapter.
final class PlaceholderPageItem implements PageItem
{
    private final PageItem delegate;
    final PageAdapter adapter;

    PlaceholderPageItem(PageAdapter adapter, PageItem delegate)
    {
        this.adapter = adapter;
        this.delegate = delegate;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        Context context = container.getContext();
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    final void replaceWithDelegate()
    {
        // If this item is no longer in the list, indexOf gives -1 and set throws
        // IndexOutOfBoundsException, so callers check membership first. Callers then call
        // notifyDataSetChanged, and getItemPosition returns -2 for the old view so the pager
        // rebuilds that page from the delegate.
        this.adapter.pages.set(this.adapter.pages.indexOf(this), delegate);
    }

    @Override
    public final void onViewAttached(View view)
    {
    }

    @Override
    public final void onDetach()
    {
    }

    @Override
    public final int getPageId()
    {
        return delegate.getPageId();
    }

    @Override
    public final String getTitle(Context context)
    {
        return delegate.getTitle(context);
    }

    @Override
    public final void onPageSelected(int position)
    {
    }

    @Override
    public final void onRefresh()
    {
    }

    @Override
    public final void onResume()
    {
        delegate.onResume();
    }

    @Override
    public final void onPause()
    {
        delegate.onPause();
    }

    @Override
    public final void setListener(OffsetChangeListener listener)
    {
        delegate.setListener(listener);
    }

    @Override
    public final void onPageMoved(int oldPos, int newPos)
    {
    }

    @Override
    public final PageInfo getInfo()
    {
        return null;
    }
}
