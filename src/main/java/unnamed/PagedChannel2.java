/*
 * Channel over a paged data source that keeps all pages in one flat items3 list. loadInitial fills
 * the list from cached items. A refresh puts the new page in front, with a last-position tip
 * between the new and old items, and appended pages go at the end. Subclasses choose the splitter.
 */
package unnamed;

import java.util.List;

public abstract class PagedChannel2 extends ListChannel {
    private PagedChannel channel;

    public PagedChannel2(PagedChannel dataSource) {
        channel = dataSource;
    }

    @Override
    public final void onLoaded(boolean success, ChannelPage page) {
        if (success) {
            ResultList data = CacheManager.getInstance().getPages(this.channel.info.id);
            // Example: old list [a, b] and page [x, y]; the tip goes in at 0, giving [tip, a, b],
            // then the page is inserted at 0, giving [x, y, tip, a, b], and processing covers the
            // first 2 items. The tip's timestamp comes from cached page 1.
            if (isBuffering() && !page.isEmpty())
                this.items3.add(0, new LastPositionTipFlowItem(((ChannelPage) data.get(1)).timestamp, true));
            this.items3.addAll(0, page.getItems());
            this.items3 = createSplitter().processBefore(items3, page.getItemCount());
        }
        notifyPrepended(success, page);
    }

    @Override
    public final void onAppended(boolean b, ChannelPage aData) {
        if (b) {
            // The old size is the first new index. Example: 20 items plus 5 new ones start
            // processing at 20.
            int v0 = this.items3.size();
            this.items3.addAll(aData.getItems());
            this.items3 = createSplitter().processFrom(items3, v0);
        }
        notifyAppended(b, aData);
    }

    @Override
    public final boolean isBuffering() {
        return !this.items3.isEmpty();
    }

    @Override
    public final long getPosition() {
        return readLatestTime(channel);
    }

    @Override
    public final Channel getDataSource() {
        return channel;
    }

    @Override
    public final void loadInitial() {
        ChannelHost items = CacheManager.getInstance();
        items3.clear();
        final List<FlowItem> items2 = items.getItems(channel.info.id);
        items3.addAll(items2);
        this.items3 = this.createSplitter().processAll(this.items3);
    }

    abstract ListProcessor createSplitter();
}
