/*
 * AbstractNewsList for the recommend feed. The main splitter gets a TailAdProcessor only when the
 * tail-ad toggle is on and the channel id equals "tuijian" ignoring case, and null otherwise.
 */
package unnamed;

public final class RecommendChannel extends AbstractNewsList {
    public RecommendChannel(PagedChannel c) {
        super(c);
    }

    @Override
    final ListProcessor createSplitter() {
        final TailAdProcessor ad;
        if (FeatureToggles.isTailAdEnabled() && "tuijian".equalsIgnoreCase(channel.info.id)) {
            ad = new TailAdProcessor();
        } else {
            ad = null;
        }
        return new AdInsertionProcessor(ad, new RecommendFilter(this));
    }

    @Override
    final ListProcessor createSecondarySplitter() {
        return new AdInsertionProcessor(new RecommendCardFilter(this));
    }
}
