/*
 * CollapsingHeaderLayout creates one instance in its constructor and registers it with the pager
 * directly. Outside listeners passed to setOnPageChangeListener land in the delegate field, so the
 * delegate is called before the adapter and the indicator. Whether the header is shown is tracked
 * through lastDragPosition, which holds -1 when no drag is tracked and otherwise the item that was
 * current when a drag began.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.opera.android.custom_views.CustomViewPagerIndicator;

// Forwards page change events to the delegate, the adapter and the indicator,
// and shows or hides the header while the pages are dragged.
public class PageChangeListener2 implements OnPageChangeListener
{
    private int lastDragPosition;
    final CollapsingHeaderLayout header;
    /**
     * Null until a listener is set through CollapsingHeaderLayout.setOnPageChangeListener; every
     * call to it is null-checked.
     */
    OnPageChangeListener delegate;

    PageChangeListener2(CollapsingHeaderLayout header)
    {
        this.header = header;
        this.lastDragPosition = -1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (this.delegate != null)
            this.delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        PageAdapter pageAdapter = CollapsingHeaderLayout.adapterOf(this.header);
        // The adapter is null until the layout's setAdapter runs, so every forward to it is
        // null-checked.
        if (pageAdapter != null)
            pageAdapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (this.header.indicator != null)
            this.header.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position)
    {
        if (this.delegate != null)
            this.delegate.onPageSelected(position);
        PageAdapter pageAdapter = CollapsingHeaderLayout.adapterOf(this.header);
        // The adapter's view for the new page is compared with the current headerView before the
        // field is reset below.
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
            pageAdapter.onPageSelected(position);
        if (this.header.indicator != null)
            this.header.indicator.onPageSelected(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        if (delegate != null)
            delegate.onPageScrollStateChanged(state);
        // Only a state-1 change with no tracked drag, and the header hidden, shows the header. The
        // starting item is recorded.
        if (state == 1 && lastDragPosition == -1 && !this.header.headerFloating)
        {
            // Example: the header is hidden on item 2 and a drag starts (state 1,
            // SCROLL_STATE_DRAGGING), so lastDragPosition becomes 2 and the header animates in; if
            // the drag settles (state 2) back on item 2 the header hides again, but if it settles
            // toward item 3 it stays shown.
            lastDragPosition = this.header.getCurrentItem();
            this.header.animateHeader(true, true);
        }
        else if ((state == 2 || state == 0) && lastDragPosition != -1)
        {
            // The header is hidden again only if the current item is back where the drag began. Either way,
            // tracking resets to -1.
            if (this.header.getCurrentItem() == lastDragPosition)
                this.header.animateHeader(false, true);
            // Once the reset has happened after state 2, the state-0 change that follows finds -1
            // and does nothing.
            lastDragPosition = -1;
        }

        PageAdapter pageAdapter = CollapsingHeaderLayout.adapterOf(this.header);
        // The state is copied straight into the adapter's field, the same value that its
        // onPageScrollStateChanged would store.
        if (pageAdapter != null)
            pageAdapter.scrollState = state;
        if (this.header.indicator != null)
        {
            CustomViewPagerIndicator indicator = this.header.indicator;
            indicator.onPageScrollStateChanged(state);
        }
    }
}
