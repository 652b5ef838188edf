/*
 * PagedChannel2 whose splitter uses a VideoItemFilter, matching JokeItem entries, on every load
 * path.
 */
package unnamed;

public final class SimpleChannel extends PagedChannel2 {
    public SimpleChannel(ChannelDataSource dataSource) {
        super(dataSource);
    }

    @Override
    final ListProcessor createSplitter() {
        return new AdInsertionProcessor(new VideoItemFilter(this));
    }
}
