/*
 * Builds the displayed list items3 from a paged channel's cached pages. The first cached page goes
 * through the main splitter. All later pages go through the secondary splitter and are folded into
 * one HistoryFlowItem footer at the end of the list. On a successful refresh it prunes invisible
 * items from the older cached pages, rebuilds the list and puts a last-position tip just above the
 * footer. Appended pages are added at the end and reprocessed from the old last index. Subclasses
 * supply both processors, and each call creates a new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractNewsList extends ListChannel {
    /**
     * Data source whose info.id keys every cache lookup in this class.
     */
    PagedChannel channel;
    /**
     * Folded older pages; onLoaded finds its index to place the tip directly above it.
     */
    private HistoryFlowItem footer;

    public AbstractNewsList(PagedChannel c) {
        channel = c;
    }

    /**
     * Example: cached pages [A, B, C] put A's items in the main list and B's and C's items in the
     * footer. The footer is appended only when hasItems reports true, so with a single cached page
     * the footer is built from an empty list.
     */
    private void rebuildItems(ChannelHost items) {
        this.items3.clear();
        List<FlowItem> items2 = new ArrayList<FlowItem>();
        ResultList newsItemWrappers = items.getPages(channel.info.id);
        // With no cached pages items2 stays empty and get(0) is never reached.
        if (!newsItemWrappers.getAll().isEmpty()) {
            items2.addAll(((ChannelPage) newsItemWrappers.get(0)).getItems());
        }
        List<FlowItem> items1 = new ArrayList<FlowItem>();
        for (int i = 1; i < newsItemWrappers.size(); i++) {
            items1.addAll(((ChannelPage) newsItemWrappers.get(i)).getItems());
        }
        items1 = createSecondarySplitter().processAll(items1);
        this.items3 = createSplitter().processAll(items2);
        this.footer = new HistoryFlowItem(items1);
        if (this.footer.hasItems()) this.items3.add(this.footer);
    }

    /**
     * Removal goes through the iterator, so deleting during the walk does not throw
     * ConcurrentModificationException.
     */
    private static void removeInvalid(List<FlowItem> items) {
        Iterator<FlowItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FlowItem item = iterator.next();
            if (!item.isVisible()) iterator.remove();
        }
    }

    @Override
    public final void onLoaded(boolean success, ChannelPage page) {
        if (success) {
            Channel dataSource = channel;
            // Older pages left empty after pruning are dropped entirely, and pruned pages keep
            // their original timestamp. Example: [P0, P1 with 3 items of which 1 is invisible, P2
            // with all items invisible] becomes [P0, P1' with 2 items]. The result replaces the
            // cache entry before rebuildItems reads it back.
            List<ChannelPage> datas = CacheManager.getInstance().getPages(dataSource.info.id).getAll();
            if (datas.size() > 1) {
                // keep the newest page as is, drop invalid items from the older ones
                List<ChannelPage> results = new ArrayList<ChannelPage>();
                Iterator<ChannelPage> iterator = datas.iterator();
                results.add(iterator.next());
                while (iterator.hasNext()) {
                    ChannelPage aData = (ChannelPage) iterator.next();
                    List<FlowItem> copy = new ArrayList<FlowItem>(aData.getItems());
                    removeInvalid(copy);
                    if (!copy.isEmpty()) {
                        long timestamp = aData.timestamp;
                        CacheManager.getPageFactory();
                        ChannelPage datum = PageFactory.createPage(copy, timestamp);
                        results.add(datum);
                    }
                }
                CacheManager.getInstance().putPages(dataSource.info.id, new ResultList(results));
            }
            rebuildItems(CacheManager.getInstance());

            // indexOf gives -1 when the footer was not appended, and then no tip is inserted.
            int positionInput = this.items3.indexOf(footer);
            if (positionInput >= 0) {
                ResultList data = CacheManager.getInstance().getPages(channel.info.id);
                // The tip carries the timestamp of cached page 1, the page right after the newest.
                // It goes in at the footer's index, which pushes the footer down by one.
                if (isBuffering() && !page.isEmpty())
                    this.items3.add(positionInput, new LastPositionTipFlowItem(((ChannelPage) data.get(1)).timestamp, true));
            }
        }
        // Listeners are told on failure too, and get onStateChanged with success false.
        notifyPrepended(success, page);
    }

    @Override
    public final void onAppended(boolean b, ChannelPage page) {
        if (b) {
            // Processing restarts at the previous last element, not at the first new one. Example:
            // 20 items plus a page of 5 grows the list to 25, and processing starts at index 19.
            // On an empty list the start index is -1.
            final int separatorIndex = this.items3.size() - 1;
            this.items3.addAll(page.getItems());
            this.items3 = createSplitter().processFrom(this.items3, separatorIndex);
        }
        notifyAppended(b, page);
    }

    /**
     * True once any item is in items3; ListChannel uses this to show items3 instead of the
     * placeholder list.
     */
    @Override
    public final boolean isBuffering() {
        return !this.items3.isEmpty();
    }

    @Override
    public final long getPosition() {
        // Timestamp of the newest cached page, or -1 when the cache holds no pages for this
        // channel.
        return readLatestTime(channel);
    }

    @Override
    public final Channel getDataSource() {
        return channel;
    }

    @Override
    public final void loadInitial() {
        rebuildItems(CacheManager.getInstance());
    }

    /**
     * Processor for the main list, used for full rebuilds and for appended pages.
     */
    abstract ListProcessor createSplitter();

    /**
     * Processor applied to the items folded into the history footer.
     */
    abstract ListProcessor createSecondarySplitter();
}
