/*
 * Holds one NewsItemWrapper and returns a new NewsItemCard for it on each createViewBinder call.
 */
package unnamed;

public final class NewsItemViewFactory implements FlowViewFactory {
    private NewsItemWrapper item;

    public NewsItemViewFactory(NewsItemWrapper item) {
        this.item = item;
    }

    @Override
    public final FlowItemBinder createViewBinder() {
        return new NewsItemCard(this.item);
    }
}
