package unnamed;

/**
 * A news channel's data source: it loads the channel's pages (a refresh adds newer ones at the
 * top, a load-more older ones at the tail) into the page cache and tells its listeners. init
 * makes it ready for requests and deInit retires it when the channel leaves the list.
 */
public abstract class Channel {
    public final ChannelConfig config;
    public final ChannelConfig info;
    public final CacheManager pageCache = CacheManager.getInstance();
    public boolean initialized;

    public Channel(ChannelConfig config) {
        this.config = config;
        this.info = config;
    }

    public abstract void init();

    public abstract void deInit();

    public abstract void refresh();

    public abstract void refreshData(boolean requestNow);

    public abstract void loadMore();

    public abstract boolean isRefreshing();

    public abstract boolean isLoadingMore();

    public abstract void addListener(ChannelListener listener);

    public abstract void removeListener(ChannelListener listener);

    public final String getId() {
        return config.id;
    }

    public final ChannelConfig getConfig() {
        return config;
    }
}
