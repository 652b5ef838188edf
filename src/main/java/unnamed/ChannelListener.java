package unnamed;

/**
 * Told when a channel's refresh or load-more ends, on the UI thread. success is false when the
 * request failed; the page holds what was loaded (null after a failure).
 */
public abstract class ChannelListener {
    public void onLoaded(boolean success, ChannelPage page) {
    }

    public void onAppended(boolean success, boolean hasMore, ChannelPage page) {
    }
}
