package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the pager that starts with placeholder pages and swaps each for its delegate later.
 * The pager's create, destroy, position and primary-item callbacks are the support PagerAdapter
 * overrides below.
 */
public final class PageAdapter extends PagerAdapter implements OnPageChangeListener
{
    CollapsingHeaderLayout header;
    int scrollState;
    public int selectedPosition = -1;

    public List<PageItem> pages;
    private final Context context;

    private final BrowserHost provider;

    // Starts with placeholder pages that a startup task later swaps for their delegates.
    PageAdapter(Context context, BrowserHost provider)
    {
        this.context = context;
        this.provider = provider;
        this.pages = new ArrayList<>();
        // The list starts with a placeholder wrapping the left screen (page id 4), then one wrapping
        // the NewsflowPageView page at index 1.
        this.pages.add(new PlaceholderPageItem(this, new LeftScreenPage()));
        this.pages.add(new PlaceholderPageItem(this, new NewsflowPageView()));
        StartupTaskManager.getInstance().post(new ReplacePlaceholderTask(this, RunnableCallback.InitStartPageOfflineItem));
    }

    // Falls back to index 1 when no page has the given id.
    final int findPageIndexById(int pageId)
    {
        for (int i = 0, len = this.pages.size(); i < len; ++i)
        {
            if (this.pages.get(i).getPageId() == pageId)
                return i;
        }
        return 1;
    }

    final int indexForUri(Uri uri)
    {
        // A missing "idx" parameter is handed to HashUtils.parseInt with 1 as its second argument.
        int pageId = HashUtils.parseInt(uri.getQueryParameter("idx"), 1);
        return this.findPageIndexById(pageId);
    }

    public static boolean isSpecialType(int type)
    {
        return type == 1 || type == 4;
    }

    public final String getPageTitle(int position)
    {
        PageItem item = this.pages.get(position);
        return item.getTitle(this.context);
    }

    public final PageInfo getPageInfo(int index)
    {
        PageItem item = this.pages.get(index);
        return item.getInfo();
    }

    final int getPageIdAt(int pos)
    {
        PageItem item = this.pages.get(pos);
        return item.getPageId();
    }

    final PageCounter getPageViewAt(int pos)
    {
        PageItem item = this.pages.get(pos);
        return null;
    }

    /**
     * Placeholders ignore onPageSelected, so only replaced pages react to this.
     */
    public final void updateAllPages(int pageId)
    {
        for (int i = 0; i < this.pages.size(); i++)
        {
            PageItem item = this.pages.get(i);
            item.onPageSelected(pageId);
        }
    }

    public final void setPageListener(OffsetChangeListener listener)
    {
        // Placeholders forward setListener to their delegate, so the listener survives the swap.
        for (PageItem item : this.pages)
        {
            item.setListener(listener);
        }
    }

    @Override
    public final int getCount()
    {
        return this.pages.size();
    }

    // Returns -2 for views whose page is no longer in the data set.
    @Override
    public final int getItemPosition(Object object)
    {
        // The tag is set when the view is created. A replaced placeholder is no longer in pages,
        // so its view reports -2 after notifyDataSetChanged.
        PageItem item = (PageItem) ((View) object).getTag(R.id.view_page_item);
        int index = item != null ? this.pages.indexOf(item) : -1;
        return index < 0 ? -2 : index;
    }

    public final CharSequence a(int position)
    {
        return this.getPageTitle(position);
    }

    // Invoked when the viewpager needs to create a page.
    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        // The pager keys each page by the View returned here, which matches the identity check in
        // isViewFromObject.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PageItem pageItem = pages.get(position);

        View view = pageItem.createView(inflater, container);
        if (view instanceof PageCounter)
        {
            new PageHolder(this, position);
        }
        container.addView(view, 0);
        // This tag links the view back to its item. The position callback and the destroy callback
        // both read it.
        view.setTag(R.id.view_page_item, pages.get(position));

        pages.get(position).onViewAttached(view);
        // Placeholder views are blank, so only real page views are announced.
        if (!(pages.get(position) instanceof PlaceholderPageItem))
        {
            EventBus.post(new ViewWrapper(view));
        }

        // PagesReadyEvent is posted on every page creation once no placeholder remains, so
        // subscribers may see it more than once.
        boolean allDelegates = true;
        for (PageItem p : pages)
        {
            if (p instanceof PlaceholderPageItem)
            {
                allDelegates = false;
                break;
            }
        }
        if (allDelegates)
        {
            EventBus.post(new PagesReadyEvent());
        }

        return view;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    // Invoked when the viewpager wants to destroy a page.
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        View view = (View) object;
        // Views created by this adapter always carry the tag. The tag is cleared below so the view
        // no longer maps to the item.
        PageItem item = (PageItem) view.getTag(R.id.view_page_item);
        item.onDetach();

        view.setTag(R.id.view_page_item, null);
        container.removeView(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return object == view;
    }

    // Invoked when the adapter is informed that a page was selected.
    @Override
    public final void onPageSelected(int position)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        this.scrollState = state;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // Acts only when the primary position changes, so repeated calls for the same page post at
        // most one replacement.
        if (this.selectedPosition != position)
        {
            this.selectedPosition = position;

            // Guards against the pager reporting a position outside the current list.
            if (this.selectedPosition >= 0 && this.selectedPosition < this.pages.size())
            {
              PageItem pageItem = this.pages.get(this.selectedPosition);
              if (pageItem instanceof PlaceholderPageItem)
              {
                StartupTaskManager.getInstance().post(new ReplaceItemTask(this, RunnableCallback.InitStartPageOnlineItem, pageItem));
              }
            }
        }
    }
}
