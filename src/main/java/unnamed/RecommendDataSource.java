package unnamed;

/**
 * Data source of a news channel: refresh asks the content server for its newest page, load-more
 * for the next older one.
 */
public final class RecommendDataSource extends PagedChannel {
    private int nextPage;

    public RecommendDataSource(ChannelConfig config) {
        super(config);
    }

    @Override
    protected final void requestData(boolean requestNow) {
        nextPage = 1;
        FeedPageRequest.request(this, true, 0);
    }

    @Override
    protected final void requestMore() {
        FeedPageRequest.request(this, false, nextPage++);
    }
}
