/*
 * Ad filter for SimpleChannel's splitter; it matches only JokeItem entries and rejects everything
 * else.
 */
package unnamed;

final class VideoItemFilter implements AdFilter {
    private final SimpleChannel owner;

    VideoItemFilter(SimpleChannel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(FlowItem item) {
        return item instanceof JokeItem;
    }
}
