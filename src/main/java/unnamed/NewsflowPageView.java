/*
 * Builds a home page made of a paged favorites grid plus an optional news feed with a sliding tab
 * bar. createView inflates the layout, sizes the grid from the screen, registers a
 * NewsflowEventHandler and calls updateNewsflow, which builds or removes the feed according to the
 * newsflow_enable setting and switches the grid between two and three rows. The page is also the
 * grid's item callback and the listener of a DragController made in onViewAttached, forwarding
 * drags to a DragPageScroller. NewsflowEventHandler, NewsflowTouchListener and TabSlideListener
 * read and write its package-private fields such as collapsed, newsflowView and interceptFrame.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.opera.android.custom_views.InterceptableFrameLayout;
import com.opera.android.custom_views.PagableHorizontalScrollView;
import com.opera.android.custom_views.PageIndicatorView;
import com.opera.android.settings.SettingsManager;
import com.opera.newsflow.custom_views.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public final class NewsflowPageView implements GridItemCallback, PageItem, DragListener {
    protected BaseGridView cardPager;
    DragController scrollHelper;
    protected PageInfo scrollView;
    /**
     * True while the page is in edit mode; set and cleared only by NewsflowEventHandler.
     */
    boolean collapsed;
    boolean nightMode;
    OffsetChangeListener scrollListener;
    private DragPageScroller scrollSync;
    /**
     * Pixel height given to the intercept frame while the feed is shown; TabSlideListener derives
     * its slide range from it.
     */
    int newsflowHeight;
    InterceptableFrameLayout interceptFrame;
    private NewsflowEventHandler eventSubscriber;
    /**
     * Null whenever the feed is off; most feed operations test this field first.
     */
    NewsFlowView newsflowView;
    Context context;
    View tabBarContainer;
    private FrameLayout container;
    public static int defaultHeight = 400;

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // context, container and interceptFrame are set here before updateNewsflow runs at the
        // end, which depends on them.
        View newsflowContent = layoutInflater.inflate(2130968643, viewGroup, false);
        this.context = newsflowContent.getContext();

        container = (FrameLayout) newsflowContent.findViewById(R.id.newsflow_container);
        interceptFrame = (InterceptableFrameLayout) newsflowContent.findViewById(R.id.newsflow_intercept_touch);
        newsflowHeight = context.getResources().getDimensionPixelSize(2131493054);

        this.cardPager = (BaseGridView) newsflowContent.findViewById(R.id.card_pager);
        this.cardPager.itemListener = this;

        int availableWidthPortrait;
        int availableWidthLandscape;

        // In portrait the current width becomes the portrait width and the current height the
        // landscape width; in landscape they swap, e.g. width 1920 and height 1080 in landscape
        // give portrait 1080 and landscape 1920.
        if (DeviceInfoUtils.isPortrait(context)) {
            availableWidthPortrait = DeviceInfoUtils.getScreenWidth(context);
            availableWidthLandscape = DeviceInfoUtils.getScreenHeight(context);
        } else {
            availableWidthPortrait = DeviceInfoUtils.getScreenHeight(context);
            availableWidthLandscape = DeviceInfoUtils.getScreenWidth(context);
        }
        // A zero or negative size from either call aborts view creation with
        // IllegalArgumentException rather than laying out the grid with it.
        if (availableWidthPortrait <= 0 || availableWidthLandscape <= 0) {
            throw new IllegalArgumentException("Invalid availableWidthPortrait : " + availableWidthPortrait
              + ", availableWidthLandscape :" + availableWidthLandscape);
        }
        this.cardPager.availableWidthPortrait = availableWidthPortrait;
        this.cardPager.availableWidthLandscape = availableWidthLandscape;
        this.cardPager.updateLayout();
        this.cardPager.requestLayout();

        viewGroup.getContext();
        this.cardPager.setAdapter(new SpeedDialAdapter());

        eventSubscriber = new NewsflowEventHandler(this, this.cardPager);
        // Unregistered in onDetach; the handler holds this page and the grid.
        EventBus.register(eventSubscriber);

        this.scrollView = (PageInfo) newsflowContent.findViewById(R.id.scroll_view);
        this.scrollView.setTag(Integer.valueOf(R.id.page_scroller));

        this.scrollSync = new DragPageScroller(this.cardPager, this.scrollView);

        PageIndicatorView pageIndicator = (PageIndicatorView) newsflowContent.findViewById(R.id.page_indicator);
        pageIndicator.setPageSource((PagableHorizontalScrollView) this.scrollView);

        // Read before updateNewsflow so a feed built there gets the current value through
        // setTabsEnabled.
        this.nightMode = SettingsManager.getInstance().getBooleanValue("night_mode");
        updateNewsflow();
        return newsflowContent;
    }

    @Override
    public final String getTitle(Context context) {
        return context.getResources().getString(2131427342);
    }

    @Override
    public final int getPageId() {
        return 1;
    }

    @Override
    public final void onDetach() {
        // Unsubscribing first stops bus events from reaching the page while its fields are being
        // cleared. The drag controller from onViewAttached is then released against the same grid
        // it was created for.
        EventBus.unregister(eventSubscriber);
        eventSubscriber = null;

        removeNewsflow();

        this.scrollSync = null;
        this.scrollHelper.release(this.cardPager);
        this.scrollHelper = null;
        if (this.cardPager != null) {
            this.cardPager.setAdapter(null);
        }
        this.cardPager = null;
        this.scrollView = null;
    }

    @Override
    public final void onViewAttached(View view) {
        // Needs cardPager from createView and a browser_root drag layer in the attached view's
        // hierarchy; this page becomes the controller's drag listener.
        this.scrollHelper = DragController.create(
          this.cardPager,
          (DragLayer) view.getRootView().findViewById(R.id.browser_root)
        );
        this.scrollHelper.listener = this;
    }

    @Override
    public final void onItemLongPressed(View dragView, DisplayItem entry) {
        // Long press and drag both start the same drag, through a controller that exists only
        // between onViewAttached and onDetach.
        this.cardPager.startDrag(dragView, entry, this.scrollHelper);
    }

    @Override
    public final void onItemDragged(View dragView, DisplayItem entry) {
        this.cardPager.startDrag(dragView, entry, this.scrollHelper);
    }

    @Override
    public final void onItemClicked(DisplayItem entry) {
        entry.refreshThrottled();
    }

    @Override
    public final void onDragCancel() {
    }

    @Override
    public final void onDragMove(float x, float y) {
        // These drag callbacks reach scrollSync, which is nulled in onDetach together with the
        // controller that calls them.
        this.scrollSync.onDragMove(x, y);
    }

    @Override
    public final void setListener(OffsetChangeListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public final void onDragStart(Object item) {
        this.scrollSync.onDragStart(item);
    }

    @Override
    public final void onDragExit(Object item) {
    }

    @Override
    public final void onDrop(Object item, float x, float y) {
        this.scrollSync.onDrop(item, x, y);
    }

    @Override
    public final void onDragEnd(Object item) {
        this.scrollSync.onDragEnd(item);
    }

    @Override
    public final void onPageSelected(int topPosition) {
        // Sets the scroll content's top padding to topPosition. When the padding shrinks, the view
        // scrolls by the negative difference to offset the shift, e.g. padding 300 to 200 scrolls
        // by -100; otherwise only notifyScrolled is called.
        if (this.scrollView != null) {
            View insets = this.scrollView.getChildAt(0);
            if (insets != null) {
                int newTopInset = topPosition;

                int originalTopInset = insets.getPaddingTop();
                int topInsetDelta = newTopInset - originalTopInset;
                insets.setPadding(insets.getPaddingLeft(), newTopInset, insets.getPaddingRight(), insets.getPaddingBottom());
                if (topInsetDelta < 0) {
                    this.scrollView.scrollBy(0, topInsetDelta);
                } else {
                    this.scrollView.getScrollX();
                    this.scrollView.getScrollY();
                    this.scrollView.getScrollX();
                    this.scrollView.getScrollY();
                    this.scrollView.notifyScrolled();
                }
            }
        }
    }

    @Override
    public final void onPageMoved(int viewIndex, int newX) {
        // Scrolls vertically to viewIndex, keeping the horizontal position, unless viewIndex
        // equals newX and scrollY is already at least newX: viewIndex 120, newX 120, scrollY 80
        // scrolls to 120, while scrollY 150 stays.
        if (this.scrollView != null
          && (viewIndex != newX || this.scrollView.getScrollY() < newX)) {
            this.scrollView.scrollTo(this.scrollView.getScrollX(), viewIndex);
        }
    }

    /**
     * Writes every tab's cached pages to disk. Does nothing while the feed is off.
     */
    @Override
    public final void onPause() {
        if (this.newsflowView != null) {
            NewsFlowView view = this.newsflowView;
            for (int i = 0; i < view.adapter.getCount(); i++) {
                NewsFlowPage page = view.adapter.getItem(i);
                // Each page is persisted under its channel's id.
                CacheManager.getInstance().persist(page.getChannel().info.id);
            }
        }
    }

    @Override
    public final void onResume() {
        if (this.newsflowView != null) {
            // The refresh is queued on the feed view's message queue rather than run inside
            // onResume.
            this.newsflowView.post(new NewsFlowRefreshTask(this.newsflowView));
        }
    }

    @Override
    public final PageInfo getInfo() {
        return this.scrollView;
    }

    @Override
    public final void onRefresh() {
        if (this.newsflowView != null) {
            // Turns news mode off on the feed; without a feed nothing happens.
            newsflowView.setCurrentNewsMode(false);
        }
    }

    final void updateNewsflow() {
        // With the setting on, the feed is built only when absent, while the row counts and frame
        // height are reapplied on every call. With it off, the grid gets three rows, the frame
        // fills its parent and the feed is removed.
        if(SettingsManager.getInstance().getBooleanValue("newsflow_enable")) {
            if(this.newsflowView == null) {
                this.newsflowView = new NewsFlowView(context);
                this.newsflowView.setId(R.id.newsflow);

                // Ad configuration is loaded with each new feed; removeNewsflow releases the pools
                // when the feed goes away.
                AdPoolManager.loadConfig();

                final int tabHeight = context.getResources().getDimensionPixelSize(2131493059);

                // Inflated with the container as parent for layout parameters only; it is added to
                // the container after the feed.
                tabBarContainer = LayoutInflater.from(context).inflate(2130968712,
                  container, false);
                tabBarContainer.findViewById(R.id.home).setOnClickListener(new NewsflowClickListener(
                  this));
                final SlidingTabLayout tabLayout = (SlidingTabLayout) tabBarContainer
                  .findViewById(R.id.sliding_tabs);
                tabLayout.tabViewLayoutId = 2130968734;
                tabLayout.tabViewTextViewId = android.R.id.text1;
                tabLayout.textClipping = true;
                // Divider height and underline thickness come from dimension resources, each
                // followed by an invalidate so the strip redraws.
                int tabSeparatorHeight = context.getResources().getDimensionPixelSize(2131493060);
                tabLayout.tabStrip.dividerHeight = tabSeparatorHeight;
                tabLayout.tabStrip.invalidate();
                int tabIndicatorHeight = context.getResources().getDimensionPixelSize(2131493061);
                tabLayout.tabStrip.underlineThickness = tabIndicatorHeight;
                tabLayout.tabStrip.invalidate();
                // TabSlideListener computes its slide range from newsflowHeight, which createView
                // has already set.
                this.newsflowView.setListener(new TabSlideListener(this, tabHeight, tabLayout));

                NewsFlowView newsflow = this.newsflowView;
                // Builds the tab adapter once, with one page per channel and none when the channel
                // list is null. Page 0 is activated only when at least one page exists.
                if (newsflow.adapter == null) {
                    newsflow.adapter = new CardPagerAdapter(newsflow.getContext(), newsflow);
                    newsflow.setAdapter(newsflow.adapter);
                    List<NewsFlowPage> pages = new ArrayList<>();
                    ChannelManager channelManager = ChannelManager.getInstance();
                    for (int i = 0; i < (channelManager.channels != null ? channelManager.channels.size() : 0); i++) {
                        pages.add(NewsFlowView.createPage(newsflow.getContext(), channelManager.getChannel(i)));
                    }
                    newsflow.adapter.setItems(pages);
                    newsflow.addOnPageChangeListener(newsflow.pageChangeListener);
                    if (newsflow.listener != null) {
                        newsflow.listener.getTabLayout().setViewPager(newsflow);
                    }
                    newsflow.attachPageCallbacks();
                    if (!pages.isEmpty()) {
                        newsflow.adapter.getItem(0).prepare();
                        newsflow.selectPage(0);
                    }
                    // The feed starts out of news mode; a listener, when present, is told so,
                    // which for TabSlideListener means offset 0.
                    newsflow.updateNewsMode(false, 0, true);
                    newsflow.newsMode = false;
                    if (newsflow.listener != null) {
                        newsflow.listener.onNewsModeChanged(newsflow.newsMode);
                    }
                    EventBus.register(newsflow.eventHandler);
                }
                // The current night mode value is handed to the feed before it is shown.
                this.newsflowView.setTabsEnabled(this.nightMode);
                // The feed goes in at index 0, below existing children, and the tab bar is added
                // last, so in the FrameLayout it draws on top of the feed.
                this.container.addView(this.newsflowView, 0);
                this.container.addView(this.tabBarContainer);
                // Touches on the intercept frame go to NewsflowTouchListener, which reads
                // newsflowView on every touch down.
                this.interceptFrame.touchInterceptor = new NewsflowTouchListener(this);
                // Top padding equal to the tab height starts the feed's content below the tab bar.
                this.newsflowView.setPadding(0, tabHeight, 0, 0);
            }

            // Both row counts become 2 while the feed is shown and 3 without it.
            this.cardPager.setRowCounts(2, 2);

            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) interceptFrame.getLayoutParams();
            // The frame takes the fixed newsflowHeight with the feed and MATCH_PARENT without it.
            params.height = newsflowHeight;
            interceptFrame.setLayoutParams(params);
        } else {
            this.cardPager.setRowCounts(3, 3);

            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.interceptFrame.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            this.interceptFrame.setLayoutParams(params);

            removeNewsflow();
        }
        this.container.requestLayout();
    }

    /**
     * Takes the feed down if it is up. Teardown runs in reverse order of the build: listener
     * cleared, pages detached, bus handler and adapter removed, then the views and ad pools.
     */
    private void removeNewsflow() {
        if(this.newsflowView != null) {
            this.newsflowView.setListener(null);
            NewsFlowView newsflow = this.newsflowView;
            if (newsflow.adapter != null) {
                newsflow.detachPageCallbacks();
                EventBus.unregister(newsflow.eventHandler);
                newsflow.setAdapter(null);
                newsflow.adapter = null;
                newsflow.removeOnPageChangeListener(newsflow.pageChangeListener);
            }
            this.container.removeView(this.newsflowView);
            this.container.removeView(this.tabBarContainer);

            // Pools are released after the views are removed; the next build loads the ad
            // configuration again.
            AdPoolManager.releasePools();

            // Nulling newsflowView last marks the feed as off for every other method.
            this.tabBarContainer = null;
            this.newsflowView = null;
        }
    }
}
