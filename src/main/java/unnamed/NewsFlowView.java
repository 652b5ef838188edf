/*
 * ViewPager of channel pages held in a CardPagerAdapter, with a shared news-mode flag and an
 * optional offline overlay prompt. It owns a single instance each of the pager, tab, swipe and
 * page-state listeners and the event handler. attachPageCallbacks and detachPageCallbacks wire or
 * unwire the page-level ones on every entry of adapter.items. updateNewsMode pushes a mode onto
 * the frames, and selectPage marks only the given index selected. Instance state is a Bundle
 * holding the base state, the news-mode flag and, in news mode only, the current page's state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.opera.newsflow.channel.impl.OupengMeituChannel;

import java.util.List;

public final class NewsFlowView extends ViewPager {
    /**
     * Set from the current frame's mode changes or from restored state; other frames are kept in
     * step through updateNewsMode.
     */
    public boolean newsMode;
    /**
     * Set on every settle callback, and by updateNewsMode: true when leaving news mode, false when
     * entering.
     */
    boolean pendingUpdate;
    public CardPagerAdapter adapter;
    public NewsFlowListener listener;
    /**
     * Non-null only while a prompt is shown; each dismissal path also sets it back to null.
     */
    OverlayPrompt overlay;
    public ViewPager.OnPageChangeListener pageChangeListener = new NewsFlowPagerListener(this);
    private final TabSelectListener tabSelectionListener = new NewsFlowTabListener(this);
    public final NewsFlowEventHandler eventHandler = new NewsFlowEventHandler(this, (byte)0);
    private NewsModeFrameListener swipeListener = new NewsFlowSwipeListener(this);
    private NewsFlowPageCallback pageCallback = new NewsFlowStateListener(this);

    public NewsFlowView(Context context) {
        super(context);
    }

    /**
     * Channels of the four listed types get a FeedController; any other type yields null, which
     * onChannelsChanged adds to the page list as is.
     */
    public static NewsFlowPage createPage(Context context, Channel channel) {
        if (channel instanceof RecommendDataSource || channel instanceof OupengMeituChannel
                || channel instanceof ChannelDataSource || channel instanceof Novel17kChannel) {
            return new FeedController(context, channel);
        }
        return null;
    }

    public static void destroy() {
    }

    /**
     * Also installs this view's tab handler on the listener's tab layout; passing null leaves the
     * layout's handler untouched.
     */
    public final void setListener(NewsFlowListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.getTabLayout().tabSelectListener = tabSelectionListener;
        }
    }

    public final void setCurrentNewsMode(boolean mode) {
        NewsFlowPage page;
        // Does nothing if there is no adapter, the position is outside the pages, or the current
        // page is not a NewsModeFrame.
        if (this.adapter != null && getCurrentItem() >= 0 && getCurrentItem() < this.adapter.getCount() && (page = this.adapter.getItem(getCurrentItem())) instanceof NewsModeFrame) {
            ((NewsModeFrame) page).switchNewsMode(mode, null);
        }
    }

    /**
     * page is the index to skip unless forced is set. For example, updateNewsMode(true, 2, false)
     * updates every frame except the one at index 2.
     */
    public final void updateNewsMode(boolean mode, int page, boolean forced) {
        boolean expectBackup;
        List<NewsFlowPage> pages = this.adapter.items;
        for (int i = 0; i < pages.size(); i++) {
            NewsFlowPage item = pages.get(i);
            if (item instanceof NewsModeFrame) {
                NewsModeFrame frame = (NewsModeFrame) item;
                if (i != page || forced) {
                    // Apply the mode without notifying the swipe listener
                    frame.setNewsModeListener((NewsModeFrameListener) null);
                    frame.setNewsMode(mode);
                    frame.setNewsModeListener(this.swipeListener);
                }
            }
        }
        // Leaving news mode resets the first page, if there is one. pendingUpdate ends up true
        // when leaving and false when entering.
        if (!mode && !pages.isEmpty()) {
            this.adapter.getItem(0).reset();
        }
        if (!mode) {
            expectBackup = true;
        } else {
            expectBackup = false;
        }
        this.pendingUpdate = expectBackup;
    }

    /**
     * An index outside the list leaves every page unselected.
     */
    public final void selectPage(int page) {
        List<NewsFlowPage> pages = this.adapter.items;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setSelected(i == page);
        }
    }

    /**
     * Ignored when no listener is set.
     */
    public final void setTabsEnabled(boolean flag) {
        if (this.listener != null) {
            this.listener.onTabsEnabledChanged(flag);
        }
    }

    /**
     * In news mode the current page is reset; otherwise the current page is asked to switch into
     * news mode through setCurrentNewsMode.
     */
    public final void resumeCurrentPage() {
        if (this.newsMode) {
            NewsFlowPage page = this.adapter.getItem(getCurrentItem());
            if (this.newsMode) {
                page.reset();
                return;
            }
            return;
        }
        setCurrentNewsMode(true);
    }

    @Override
    protected final void dispatchRestoreInstanceState(SparseArray<Parcelable> sparseArray) {
        Parcelable parcelable;
        if (getId() != -1 && (parcelable = sparseArray.get(getId())) != null) {
            onRestoreInstanceState(parcelable);
        }
    }

    @Override
    protected final void dispatchSaveInstanceState(SparseArray<Parcelable> sparseArray) {
        Parcelable onSaveInstanceState;
        if (getId() != -1 && (onSaveInstanceState = onSaveInstanceState()) != null) {
            sparseArray.put(getId(), onSaveInstanceState);
        }
    }

    /**
     * Needed after adapter items are replaced: every page reports to the state listener, and
     * frames also report to the swipe listener.
     */
    public final void attachPageCallbacks() {
        List<NewsFlowPage> pages = this.adapter.items;
        for (int i = 0; i < pages.size(); i++) {
            NewsFlowPage item = pages.get(i);
            item.setCallback(this.pageCallback);
            if (item instanceof NewsModeFrame) {
                ((NewsModeFrame) item).setNewsModeListener(this.swipeListener);
            }
        }
    }

    /**
     * onChannelsChanged calls this before swapping the list so old pages stop reporting.
     */
    public final void detachPageCallbacks() {
        List<NewsFlowPage> pages = this.adapter.items;
        for (int i = 0; i < pages.size(); i++) {
            NewsFlowPage item = pages.get(i);
            item.setCallback(null);
            if (item instanceof NewsModeFrame) {
                ((NewsModeFrame) item).setNewsModeListener((NewsModeFrameListener) null);
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // A state that is not a Bundle goes to ViewPager unchanged, because only Bundles from
        // onSaveInstanceState carry the extra keys.
        if (parcelable == null || !(parcelable instanceof Bundle)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        Bundle bundle = (Bundle) parcelable;
        if (bundle.containsKey("base")) {
            super.onRestoreInstanceState(bundle.getParcelable("base"));
        }
        boolean flag = bundle.getBoolean("news_mode", false);
        int position = getCurrentItem();
        Parcelable parcelable2 = bundle.getParcelable("news_flow_state");
        NewsFlowPage page = this.adapter.getItem(position);
        // The page starts over unless news mode was on and its state was saved. For example,
        // news_mode false with saved page state still resets.
        if (parcelable2 == null || !flag) {
            page.reset();
        } else {
            page.restoreState(parcelable2);
        }
        selectPage(position);
        // forced is true so the restored mode reaches every frame, the current one included,
        // before the flag and listener are updated.
        updateNewsMode(flag, position, true);
        this.newsMode = flag;
        if (this.listener != null) {
            this.listener.onNewsModeChanged(this.newsMode);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("base", super.onSaveInstanceState());
        bundle.putBoolean("news_mode", this.newsMode);
        NewsFlowPage page = this.adapter.getItem(getCurrentItem());
        // Page state is stored only in news mode, matching restore, which resets the page
        // otherwise.
        if (this.newsMode) {
            bundle.putParcelable("news_flow_state", page.saveState());
        }
        return bundle;
    }
}
