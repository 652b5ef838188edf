/*
 * Base controller for a channel's items, driven by play, pause, stop and load-more calls. play
 * attaches an ElementListener to the data source, loads cached items, fills placeholders and tells
 * listeners; pause clears the channel's cache and items and detaches everything. Data-source
 * results come back through ElementListener into onLoaded and onAppended. The notify methods pass
 * each event to every MediaPlaybackListener under a different callback name: inserted goes to
 * onProgress, appended to onItemChanged, removed to onBuffer, prepended to onStateChanged and
 * ready to onPause2. The started flag makes repeated play or pause calls do nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelBase implements MediaPlaybackControl {
    private boolean started;

    /**
     * A single instance, so the data source is detached from the same object it was given.
     */
    private ChannelListener listener = new ElementListener(this);

    /**
     * Placeholder list shown before real items arrive.
     */
    public List<FlowItem> items = new ArrayList<>(10);
    /**
     * addListener rejects duplicates, so each listener gets one call per event.
     */
    private List<MediaPlaybackListener> listeners = new ArrayList<MediaPlaybackListener>();

    static long readLatestTime(Channel dataSource) {
        ResultList result = CacheManager.getInstance().getPages(dataSource.info.id);
        // Example: no cached pages gives -1; otherwise the timestamp of cached page 0.
        return result.isEmpty() ? -1L : ((ChannelPage) result.get(0)).timestamp;
    }

    @Override
    public void play() {
        if (!started) {
            getDataSource().addListener(listener);
            loadInitial();
            initItems();
            notifyListenersReady();
            started = true;
        }
    }

    @Override
    public final void addListener(MediaPlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public abstract void onLoaded(boolean success, ChannelPage page);

    @Override
    public final void pause() {
        if (started) {
            // Clearing the cache means the next play starts from whatever the cache holds by then.
            CacheManager.getInstance().clearPages(getDataSource().info.id);
            clearItems();
            items.clear();
            // Listeners are told while still registered; after this the list is emptied, so each
            // one must add itself again after the next play.
            notifyListenersReady();
            getDataSource().removeListener(listener);
            listeners.clear();
            started = false;
        }
    }

    @Override
    public final void removeListener(MediaPlaybackListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public abstract void onAppended(boolean success, ChannelPage page);

    @Override
    public final void stop() {
        // onPlay reaches every listener before the refresh starts.
        for (MediaPlaybackListener mediaPlaybackListener : listeners) {
            mediaPlaybackListener.onPlay();
        }
        getDataSource().refresh();
    }

    public final void notifyItemInserted(int index) {
        for (MediaPlaybackListener mediaPlaybackListener : listeners) {
            mediaPlaybackListener.onProgress(index);
        }
    }

    public final void notifyAppended(boolean success, ChannelPage page) {
        for (MediaPlaybackListener mediaPlaybackListener : listeners) {
            mediaPlaybackListener.onItemChanged(success, page);
        }
    }

    public final void notifyItemRemoved(int index) {
        for (MediaPlaybackListener mediaPlaybackListener : listeners) {
            mediaPlaybackListener.onBuffer(index);
        }
    }

    public final void notifyPrepended(boolean success, ChannelPage page) {
        for (MediaPlaybackListener mediaPlaybackListener : listeners) {
            mediaPlaybackListener.onStateChanged(success, page);
        }
    }

    @Override
    public final boolean isPlaying() {
        return getDataSource().isRefreshing();
    }

    @Override
    public final void seekToStart() {
        // Starts a load-more on the data source.
        for (Object mediaPlaybackListener : listeners) {
        }
        getDataSource().loadMore();
    }

    @Override
    public final boolean isMuted() {
        return getDataSource().isLoadingMore();
    }

    public abstract Channel getDataSource();

    public abstract void loadInitial();

    public abstract void clearItems();

    /**
     * Ten DummyFlowItem placeholders; MeituChannel overrides this to put its header first.
     */
    public void initItems() {
        items.clear();
        for (int i = 0; i < 10; i++) items.add(new DummyFlowItem());
    }

    public final void notifyListenersReady() {
        for (MediaPlaybackListener mediaPlaybackListener : listeners) {
            mediaPlaybackListener.onPause2();
        }
    }

    public final List<FlowItem> getItems() {
        return items;
    }
}
