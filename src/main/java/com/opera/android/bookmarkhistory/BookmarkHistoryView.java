/*
 * A screen that shows tabbed pages in a view pager, a matching tab strip, a header with count and
 * action text, a sync icon, and a search overlay with a dimmer and a suggestion list.
 * onFinishInflate wires every child view and adapter, so the other methods rely on it having run
 * first. Clicks go through onClick to open search or start a sync, and are then passed on to the
 * current tab. setSearchActive shows or hides the overlay and slides the SearchBar in. While the
 * overlay is open, typed text flows from SearchBar through onQueryChanged into the
 * SuggestionsAdapter. The static helpers give outside callers access to private members.
 */
package com.opera.android.bookmarkhistory;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.android.Dimmer;
import com.opera.android.R;
import com.opera.android.custom_views.ScrollableViewPager;
import com.opera.android.custom_views.SlidelinePageIndicator;
import com.opera.android.custom_views.Spinner;
import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEnvironment2;
import unnamed.BookmarkDimmerListener;
import unnamed.DeviceInfoUtils;
import unnamed.DimmerListener;
import unnamed.EventBus;
import unnamed.EventLogger;
import unnamed.EventReceiver;
import unnamed.EventScope;
import unnamed.EventType;
import unnamed.FlagHolder;
import unnamed.ListScrollListener;
import unnamed.LinkClient;
import unnamed.LoginManager;
import unnamed.OpenSource;
import unnamed.OpenUrlRequest;
import unnamed.PageChangeListener;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.SearchCallback;
import unnamed.SearchEngineManager;
import unnamed.SearchItemListener;
import unnamed.SearchResult;
import unnamed.SuggestionsAdapter;
import unnamed.SearchAnimatorListener;
import unnamed.SearchScope;
import unnamed.SyncState;
import unnamed.SyncStateListener;
import unnamed.TabAnimationListener;
import unnamed.TabPagerAdapter;
import unnamed.TabView;
import unnamed.ToastUtils;
import unnamed.KeyboardUtils;
import unnamed.UrlUtils2;

/**
 * A view for displaying bookmarks and history.
 */
public class BookmarkHistoryView extends NightModeFrameLayout implements
                                                              View.OnClickListener,
                                                              SearchCallback,
                                                              OnPageChangeListener
{
    /**
     * Tab strip views, one per adapter page and in page order, so a page position can be used as
     * an index into this list.
     */
    private final List<View> tabViews = new ArrayList<View>();
    private TextView countText;
    private TextView actionText;
    public ScrollableViewPager viewPager;
    private View searchContainer;
    private SearchBar searchBar;
    private Dimmer dimmer;
    private SuggestionsAdapter resultAdapter;
    private ImageView arrowButton;
    private View searchButton;
    private SlidelinePageIndicator pageIndicator;
    private ViewGroup container;
    /**
     * The same listener instance is passed to both dim and undim.
     */
    private final DimmerListener dimmerListener = new BookmarkDimmerListener(this);
    /**
     * Holds the last state given to updateSyncState; onClick uses it to skip syncNow while a sync
     * is in the START state.
     */
    private SyncState syncState = SyncState.BOOKMARK_SYNC_STATE_NONE;
    /**
     * Registered with LinkClient only while the view is attached to a window.
     */
    private SyncStateListener syncListener = new SyncStateListener(this, (byte) 0);
    /**
     * Registered on the EventBus only while the view is attached to a window.
     */
    private final EventReceiver eventReceiver = new EventReceiver(this, (byte) 0);

    public BookmarkHistoryView(Context context) {
        super(context);
    }

    public BookmarkHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Formats count into the title string resource and picks one of two action labels, depending
     * on whether any items are checked.
     */
    private void updateCounts(int count, boolean hasCheckedItems) {
        Resources res = getResources();
        this.countText.setText(res.getString(2131427563, count));
        this.actionText.setText(res.getString(hasCheckedItems ? 2131427575 : 2131427574));
    }

    /**
     * Builds a search URL when the result is flagged as a query or its text is not a navigable
     * URL; otherwise the text itself is used as the URL.
     */
    public static void openSearchResult(SearchResult result) {
        String searchString = result.getText();
        String searchUrl;
        if (result.isSearchQuery() || !UrlUtils2.isNavigableUrl(searchString)) {
            // The engine comes from the SEARCH_VIEW provider; the second argument is true only
            // when the private_mode setting is off.
            searchUrl = SearchEngineManager.getProvider(SearchScope.SEARCH_VIEW).getActiveSearchEngine()
                    .buildSearchUrl(searchString, !SettingsManager.getInstance().getBooleanValue("private_mode"));
        } else {
            searchUrl = searchString;
        }
        // The view does not load the URL itself; it posts an OpenUrlRequest tagged as a UI link.
        EventBus.post(new OpenUrlRequest(searchUrl, OpenSource.UiLink));
    }

    private void updateSyncState(SyncState state) {
        this.syncState = state;

        // Select proper icon
        int iconId = -1;
        // Only START, SUCCESS and FAILED pick an icon; NONE and any other state leave iconId at
        // -1.
        switch (state) {
            case BOOKMARK_SYNC_STATE_START:
                iconId = 2130838115;
                break;
            case BOOKMARK_SYNC_STATE_SUCCESS:
                iconId = 2130838114;
                break;
            case BOOKMARK_SYNC_STATE_FAILED:
                iconId = 2130838112;
                break;
        }
        // Update spinner
        Spinner spinner = (Spinner) this.findViewById(R.id.single_sync_icon);
        // The iconId > 0 test turns -1 into a null drawable, which clears the icon.
        spinner.setDrawable(iconId > 0 ? getResources().getDrawable(iconId) : null);
        // Start or stop rotating and update bounds
        spinner.rotating = iconId == 2130838115;
        spinner.updateBounds();
        spinner.invalidate();
    }

    /**
     * Calls onDestroy on every tab and then nulls viewPager, so a second call does nothing;
     * methods that use viewPager must not run after this.
     */
    public static void destroy(BookmarkHistoryView view) {
        if (view.viewPager != null) {
            int count = view.viewPager.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                view.getTab(i).onDestroy();
            }
            view.viewPager = null;
        }
    }

    /**
     * Static access to the private updateCounts.
     */
    public static void updateCountsFor(BookmarkHistoryView view, int count, boolean b) {
        view.updateCounts(count, b);
    }

    /**
     * Static access to the private updateSyncState.
     */
    public static void applySyncState(BookmarkHistoryView view, SyncState state) {
        view.updateSyncState(state);
    }

    /**
     * Animates the current tab's content view in or out; nothing happens if the tab has no content
     * view.
     */
    public static void animateTabContent(BookmarkHistoryView view, boolean fadeIn) {
        TabView tabView = view.getTab(view.viewPager.getCurrentItem());

        View tabContent = tabView.getContentView();
        if (tabContent != null) {
            // A content view not yet attached is added to container first, so the animation has a
            // parent to run in.
            if (tabContent.getParent() == null) {
                view.container.addView(tabContent);
            }
            int animId = fadeIn ? 2131099669
                                : 2131099681;
            // The final visibility is VISIBLE for a fade-in and GONE for a fade-out, and it is
            // passed to TabAnimationListener.
            int endState = fadeIn ? View.VISIBLE
                                  : View.GONE;
            int duration = tabContent.getResources().getInteger(2131623957);
            Animation animation = AnimationUtils.loadAnimation(tabContent.getContext(), animId);
            animation.setAnimationListener(new TabAnimationListener(tabContent, endState));
            animation.setDuration(duration);
            // The view is made visible before starting, so a fade-out also plays from a shown
            // state.
            tabContent.setVisibility(View.VISIBLE);
            tabContent.startAnimation(animation);
        }
    }

    /**
     * Static route to closing the search overlay.
     */
    public static void hideSearch(BookmarkHistoryView view) {
        view.setSearchActive(false);
    }

    /**
     * Static access to the private setSearchMode.
     */
    public static void setSearchVisible(BookmarkHistoryView view, boolean visible) {
        view.setSearchMode(visible);
    }

    public static SearchBar getSearchBar(BookmarkHistoryView view) {
        return view.searchBar;
    }

    /**
     * With true, this locks swiping, shows the action text, hides the search, arrow and sync
     * controls and resets the counts. With false, it restores the normal header.
     */
    private void setSearchMode(boolean search) {
        this.viewPager.swipeLocked = search;
        if (search) {
            this.actionText.setVisibility(View.VISIBLE);
            this.searchButton.setVisibility(View.GONE);
            this.arrowButton.setVisibility(View.GONE);
            // This sets a count of 0 and the label used when nothing is checked.
            this.updateCounts(0, false);
            this.findViewById(R.id.single_sync_layout).setVisibility(View.GONE);
        } else {
            this.countText.setText(2131427557);
            this.actionText.setVisibility(View.GONE);
            this.searchButton.setVisibility(View.VISIBLE);
            this.arrowButton.setVisibility(View.VISIBLE);
            this.findViewById(R.id.single_sync_layout).setVisibility(View.VISIBLE);
        }
        // Tabs are disabled while swiping is locked, so pages cannot be switched by tapping
        // either.
        for (View tab : tabViews) {
            tab.setEnabled(!search);
        }
    }

    /**
     * Required by OnPageChangeListener; unused here.
     */
    @Override
    public final void onPageScrolled(int p, float off, int offPix) {
    }

    /**
     * Text changes are ignored while the overlay is hidden; queries use the OMNI_BAR scope.
     */
    @Override
    public final void onQueryChanged(String text) {
        if (this.isSearchVisible()) {
            this.resultAdapter.search(text, SearchScope.OMNI_BAR);
        }
    }

    /**
     * The overlay's visibility is the single record of whether search is active; setSearchActive
     * compares against it.
     */
    public final boolean isSearchVisible() {
        return this.searchContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the tab at position is marked selected, and the arrow button is enabled only on page 0.
     */
    @Override
    public final void onPageSelected(int position) {
        for (int i = 0; i < this.tabViews.size(); i++) {
            this.tabViews.get(i).setSelected(i == position);
        }
        this.arrowButton.setEnabled(position == 0);
    }

    /**
     * Called by SearchBar when its back key or back button asks to close.
     */
    @Override
    public final void onSearchClosed() {
        this.setSearchActive(false);
    }

    /**
     * Required by OnPageChangeListener; unused here.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    public final void setSearchActive(boolean active) {
        // Returns early when already in the requested state, so the focus listener is never
        // registered or unregistered twice.
        if (this.isSearchVisible() != active) {
            if (active) {
                // Opening search ends the current tab's action mode and restores the normal header
                // before the overlay appears.
                this.getTab(this.viewPager.getCurrentItem()).setActionMode(false);
                this.setSearchMode(false);
                this.searchContainer.setVisibility(View.VISIBLE);
                this.dimmer.dim(this.dimmerListener, getResources().getColor(2131361796));
                // This lets SearchBar text and back events reach this view; it is cleared again on
                // close.
                this.searchBar.callback = this;
                SearchBar sbar = this.searchBar;
                float x = this.searchButton.getX();
                EventBus.register(sbar.focusListener);
                // The bar starts at the search button's x and slides to its layout left margin
                // over 200 ms; for example, a button at 600 and a margin of 16 animate from 600 to
                // 16.
                float finalX = ((ViewGroup.MarginLayoutParams) sbar.getLayoutParams()).leftMargin;
                sbar.setX(x);
                ViewPropertyAnimator anim = sbar.animate().x(finalX).setDuration(200L);
                anim.setListener(new SearchAnimatorListener(sbar));
                anim.start();
                // favorites is true only when the current item is 0.
                this.resultAdapter.fromSearch = this.viewPager.getCurrentItem() == 0;
            } else {
                this.dimmer.undim(this.dimmerListener, false);
                SearchBar searchBar = this.searchBar;
                // Resetting this means the next back key in SearchBar closes the search instead of
                // only hiding the keyboard.
                searchBar.keyboardShown = false;
                KeyboardUtils.hideKeyboard(searchBar.editText);
                EventBus.unregister(searchBar.focusListener);
                // Clear the search text
                searchBar.editText.setText("");
                resultAdapter.clear();
                this.searchBar.callback = null;
                this.searchContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void selectTab(int position) {
        // Clamps into the adapter range; with 3 pages, 5 becomes 2 and -1 becomes 0, and an empty
        // adapter also gives 0.
        position = Math.max(0, Math.min(position, this.viewPager.getAdapter().getCount() - 1));
        if (position != this.viewPager.getCurrentItem()) {
            this.viewPager.setCurrentItem(position);
        }
    }

    /**
     * Valid only between onFinishInflate, which sets the TabPagerAdapter, and destroy, which nulls
     * viewPager.
     */
    public final TabView getTab(int position) {
        return ((TabPagerAdapter) this.viewPager.getAdapter()).tabAt(position);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregistrations in onDetachedFromWindow.
        EventBus.register(this.eventReceiver);
        LinkClient.getInstance().register(syncListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.single_search_button:
                this.setSearchActive(true);
                break;
            case R.id.single_sync_layout:
                // Check if we are logged in
                LoginManager.ensureInitialized();
                // When the user is not logged in, a FlagHolder event is posted and the sync branch
                // stops.
                if (!LoginManager.isLoggedIn()) {
                    EventBus.post(new FlagHolder());
                    break;
                }
                if (!DeviceInfoUtils.isConnected(getContext())) {
                    // We are offline
                    ToastUtils.makeText(AppEnvironment2.getMainActivity(),
                                2131427826, Toast.LENGTH_SHORT).show();
                    // When offline, a toast is shown and the state is reset to NONE, which clears
                    // the sync icon.
                    updateSyncState(SyncState.BOOKMARK_SYNC_STATE_NONE);
                    break;
                }
                // Taps while a sync is already in START neither trigger a new sync nor log another
                // event.
                if (syncState != SyncState.BOOKMARK_SYNC_STATE_START) {
                    LinkClient.getInstance().syncNow();
                    EventLogger.logBackendEvent(EventScope.UI, EventType.SYNC_IN_BOOKMARK.getString());
                }
                break;
        }
        // The breaks only leave the switch, so every click, including search and sync, is also
        // passed on to the current tab.
        getTab(this.viewPager.getCurrentItem()).onClick(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this.eventReceiver);
        LinkClient.getInstance().unregister(syncListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.container = (ViewGroup) this.findViewById(R.id.main_container);
        LayoutInflater inflater =  (LayoutInflater) this.getContext()
                                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to container by hand.
        View tabLayout = inflater.inflate(2130968668, null, false);
        this.container.addView(tabLayout);
        this.viewPager = (ScrollableViewPager) tabLayout.findViewById(R.id.tabs_view_pager);
        TabPagerAdapter adapter = new TabPagerAdapter(this.getContext());
        // The adapter must be set before the tab loop below reads the adapter.
        this.viewPager.setAdapter(adapter);
        // Both this view and the page indicator observe this listener; they are added once the
        // tabs are built.
        PageChangeListener pcListener = new PageChangeListener((byte) 0);
        this.viewPager.setOnPageChangeListener(pcListener);
        LinearLayout group = (LinearLayout) this.findViewById(R.id.single_tab_strip);
        TabPagerAdapter pagerAdapter = (TabPagerAdapter) this.viewPager.getAdapter();
        int n = pagerAdapter.getCount();
        for (int i = 0; i < n; i++) {
            TabView tabView = pagerAdapter.tabAt(i);
            View view = tabView.createTabView(i);
            view.setOnClickListener(tabView);
            // -2 is WRAP_CONTENT; a weight of 1 gives each tab an equal share of the strip width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2, 1.0f);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            // Select the first item by default.
            if (i == 0) {
                view.setSelected(true);
            }
            group.addView(view);
            this.tabViews.add(view);
        }
        this.pageIndicator = (SlidelinePageIndicator) tabLayout.findViewById(R.id.tabs_page_strip);
        this.pageIndicator.setSelected(true);
        // Binds the indicator to this pager and redraws it only if it is not already bound.
        if (this.pageIndicator.viewPager != this.viewPager) {
            this.pageIndicator.viewPager = this.viewPager;
            this.pageIndicator.invalidate();
        }
        pcListener.addObserver(this);
        pcListener.addObserver(this.pageIndicator);
        this.countText = (TextView) this.findViewById(R.id.single_favorites_title);
        this.actionText = (TextView) this.findViewById(R.id.single_actionmode);
        this.actionText.setOnClickListener(this);
        this.arrowButton = (ImageView) this.findViewById(R.id.single_back_button);
        this.arrowButton.setOnClickListener(this);
        this.searchButton = this.findViewById(R.id.single_search_button);
        this.searchButton.setOnClickListener(this);
        this.searchContainer = this.findViewById(R.id.search_container);
        // Starting hidden makes isSearchVisible false, so the first setSearchActive(true) is not
        // skipped.
        this.searchContainer.setVisibility(View.GONE);
        this.searchBar = (SearchBar) this.findViewById(R.id.search_bar);
        this.dimmer = (Dimmer) this.findViewById(R.id.search_dimmer);
        ListView listView = (ListView) this.findViewById(R.id.search_list_view);
        SuggestionsAdapter adapter2;
        // Suggestions use the OMNI_BAR provider, the same scope onQueryChanged searches with.
        adapter2 = new SuggestionsAdapter(new SearchItemListener(this), SearchEngineManager.getProvider(SearchScope.OMNI_BAR));
        this.resultAdapter = adapter2;
        listView.setAdapter(this.resultAdapter);
        listView.setOnScrollListener(new ListScrollListener(this));
        this.findViewById(R.id.control_panel).setOnClickListener(this);
        this.findViewById(R.id.single_sync_layout).setOnClickListener(this);
        boolean loggedIn = LinkClient.getInstance().loggedIn;
        // If LinkClient reports a login, the view starts with the START icon rotating; otherwise
        // no icon is shown.
        updateSyncState(loggedIn ? SyncState.BOOKMARK_SYNC_STATE_START
                                 : SyncState.BOOKMARK_SYNC_STATE_NONE);
        // The header starts in its normal, non-action mode.
        this.setSearchMode(false);
    }

}
