package unnamed;

import com.opera.android.custom_views.CustomViewPagerIndicator;

// Forwards page change events to the delegate, the adapter and the indicator,
// and shows or hides the header while the pages are dragged.
public class PageChangeListener2 implements PageChangeObserver
{
    private int lastDragPosition;
    final CollapsingHeaderLayout header;
    PageChangeObserver delegate;

    PageChangeListener2(CollapsingHeaderLayout header)
    {
        this.header = header;
        // -1 means no drag is being tracked.
        this.lastDragPosition = -1;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels)
    {
        // Order is delegate, then adapter, then indicator. A null adapter or indicator is skipped.
        if (this.delegate != null)
            this.delegate.a(position, positionOffset, positionOffsetPixels);
        PageAdapter pageAdapter = CollapsingHeaderLayout.adapterOf(this.header);
        if (pageAdapter != null)
            pageAdapter.a(position, positionOffset, positionOffsetPixels);
        if (this.header.indicator != null)
            this.header.indicator.a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void a_(int position)
    {
        // The delegate hears the change before the adapter and the indicator.
        if (this.delegate != null)
            this.delegate.a_(position);
        PageAdapter pageAdapter = CollapsingHeaderLayout.adapterOf(this.header);
        boolean headerChanged = pageAdapter.getPageViewAt(position) != this.header.headerView;
        if (this.header.headerView != null)
        {
            PageCounter counter = this.header.headerView;
            if (headerChanged)
                counter = this.header.headerView;
        }
        this.header.headerView = null;
        if (this.header.headerView != null)
        {
            int translation = Math.min(0, Math.max(-this.header.scrollRange, this.header.translation));
            if (this.header.content != null)
                this.header.content.setTranslationY((float) translation);
            if (headerChanged)
            {
                PageCounter counter = this.header.headerView;
            }
        }
        pageAdapter = CollapsingHeaderLayout.adapterOf(this.header);
        if (pageAdapter != null)
            pageAdapter.a_(position);
        if (this.header.indicator != null)
            this.header.indicator.a_(position);
    }

    @Override
    public final void b(int state)
    {
        if (delegate != null)
            delegate.b(state);
        // Only a state-1 change with no tracked drag, and the header hidden, shows the header. The
        // starting d is recorded.
        if (state == 1 && lastDragPosition == -1 && !this.header.headerFloating)
        {
            lastDragPosition = this.header.d;
            this.header.animateHeader(true, true);
        }
        else if ((state == 2 || state == 0) && lastDragPosition != -1)
        {
            // The header is hidden again only if d is back where the drag began. Either way,
            // tracking resets to -1.
            if (this.header.d == lastDragPosition)
                this.header.animateHeader(false, true);
            lastDragPosition = -1;
        }

        PageAdapter pageAdapter = CollapsingHeaderLayout.adapterOf(this.header);
        // Keeps the adapter's scrollState in step with every state change.
        if (pageAdapter != null)
            pageAdapter.scrollState = state;
        if (this.header.indicator != null)
        {
            CustomViewPagerIndicator indicator = this.header.indicator;
        }
    }
}
