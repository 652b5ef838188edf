/*
 * Serves as the base for channels that load pages. Subclasses start work in requestData or
 * requestMore and report back through notifyResult or notifyLoadMore. The refreshing and
 * loadingMore flags block a second request of the same kind until that report arrives. Each report
 * posts a notifier Runnable through ThreadUtils, which calls every listener; listeners sit in a
 * CopyOnWriteArrayList, so adding or removing one while notifiers iterate is allowed.
 */
package unnamed;

import com.opera.base.ThreadUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PagedChannel extends Channel {
    public CopyOnWriteArrayList<ChannelListener> listeners;

    protected abstract void requestData(boolean z);

    protected abstract void requestMore();

    /**
     * Both flags stay true from the start of a request until the matching notify method clears
     * them.
     */
    public AtomicBoolean refreshing = new AtomicBoolean(false);
    public AtomicBoolean loadingMore = new AtomicBoolean(false);

    public PagedChannel(ChannelConfig channelConfig) {
        super(channelConfig);
        this.listeners = new CopyOnWriteArrayList<>();
    }

    private void logEvent(String event) {
        new StringBuilder("Channel id: ").append(getId()).append(" --- ").append(event);
    }

    /**
     * init resets both flags and has no effect until deInit clears initialized; loadMore and
     * refreshData do nothing before init.
     */
    @Override
    public final void init() {
        if (!this.initialized) {
            this.refreshing.set(false);
            this.loadingMore.set(false);
            this.initialized = true;
        }
    }

    @Override
    public final void deInit() {
        if (this.initialized) {
            logEvent("deInit");
            this.initialized = false;
        }
    }

    @Override
    public final void loadMore() {
        // requestMore runs first and the flag is set after it. Further calls return early until
        // notifyLoadMore clears the flag.
        if (this.initialized && !this.loadingMore.get()) {
            logEvent("loadMoreEx");
            if (!this.loadingMore.get()) {
                requestMore();
                this.loadingMore.set(true);
                // listeners are walked but not notified when loading starts
                for (ChannelListener listener : this.listeners) {
                }
            }
        }
    }

    @Override
    public final void refresh() {
        refreshData(true);
    }

    @Override
    public final void refreshData(boolean requestNow) {
        // requestData receives requestNow unchanged; refresh always passes true. Calls made while
        // a refresh is pending are ignored.
        if (this.initialized && !this.refreshing.get()) {
            logEvent("refresh");
            requestData(requestNow);
            this.refreshing.set(true);
            // listeners are walked but not notified when refreshing starts
            for (ChannelListener listener : this.listeners) {
            }
        }
    }

    /**
     * Builds a new key from the config id on each call.
     */
    public final ChannelKey getCacheKey() {
        return new ChannelKey(this.config.id);
    }

    @Override
    public final boolean isRefreshing() {
        return this.refreshing.get();
    }

    @Override
    public final boolean isLoadingMore() {
        return this.loadingMore.get();
    }

    /**
     * Stamps the page with the current time. Only a non-empty input list is stored, at the top of
     * the channel's cached pages.
     */
    protected final ChannelPage prependItems(List<FlowItem> flowItems) {
        ChannelPage page = PageFactory.createPage(flowItems, System.currentTimeMillis());
        if (!flowItems.isEmpty()) {
            this.pageCache.addPage(this.config.id, page, InsertPosition.TOP);
        }
        return page;
    }

    /**
     * Removes NewsItemWrapper items that have images from the caller's list itself, not from a
     * copy. Only the remaining items form the page, which is stored at the tail when not empty.
     */
    protected final ChannelPage appendItems(List<FlowItem> flowItems) {
        Iterator it = flowItems.iterator();
        while (it.hasNext()) {
            FlowItem flowItem = (FlowItem) it.next();
            if (flowItem instanceof NewsItemWrapper) {
                if (((NewsItemWrapper) flowItem).hasImages()) {
                    it.remove();
                }
            }
        }
        ChannelPage page = PageFactory.createPage(flowItems, System.currentTimeMillis());
        if (!page.isEmpty()) {
            this.pageCache.addPage(this.config.id, page, InsertPosition.TAIL);
        }
        return page;
    }

    @Override
    public final void addListener(ChannelListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void removeListener(ChannelListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Posts the notifier before clearing refreshing, so a new refresh can start before listeners
     * run.
     */
    protected final void notifyResult(ResultCode resultCode, ChannelPage channelPage) {
        ThreadUtils.post(new RefreshNotifier(this, resultCode, channelPage));
        this.refreshing.set(false);
    }

    /**
     * Clears loadingMore before posting the notifier.
     */
    protected final void notifyLoadMore(ResultCode resultCode, ChannelPage channelPage) {
        this.loadingMore.set(false);
        ThreadUtils.post(new LoadMoreNotifier(this, resultCode, channelPage));
    }
}
