/*
 * Channel whose list always starts with a header item, followed by the sub-channel's cached items,
 * processed by an AdInsertionProcessor with the album filter. Refreshed pages go in right after
 * the header, with an optional last-position tip, and appended pages go at the end; both are
 * reprocessed only around the new items. isBuffering counts the header, so it is true only when
 * more than the header is present. loadInitial must create the header before setItems or initItems
 * place it.
 */
package unnamed;

import java.util.List;

import com.opera.newsflow.channel.impl.OupengMeituChannel;

public final class MeituChannel extends ListChannel {
    public OupengMeituChannel channel;
    private MeituHeaderItem header;

    public MeituChannel(OupengMeituChannel meituDataSource) {
        channel = meituDataSource;
    }

    private ListProcessor createSplitter() {
        return new AdInsertionProcessor(new MeituAlbumFilter(this));
    }

    public final void setItems(ChannelHost items) {
        // Header first, then the sub-channel's cached items.
        this.items3.clear();
        this.items3.add(header);
        this.items3.addAll(items.getItems(this.channel.getSubChannel().info.id));
        this.items3 = createSplitter().processAll(items3);
    }

    @Override
    public final void onLoaded(boolean b, ChannelPage aData) {
        if (b) {
            int index = this.items3.indexOf(this.header);
            if (index >= 0) {
                // Example: header at 0, so i is 1; the tip goes in at 1, then the page's items are
                // inserted at 1, which gives header, new items, tip, old items.
                int i = index + 1;
                ResultList data = CacheManager.getInstance().getPages(channel.cacheKey);
                if (isBuffering() && !aData.isEmpty())
                    this.items3.add(i, new LastPositionTipFlowItem(((ChannelPage) data.get(1)).timestamp, false));
                this.items3.addAll(i, aData.getItems());
                this.items3 = createSplitter().processBefore(items3, aData.getItemCount());
            }
        }
        notifyPrepended(b, aData);
    }

    @Override
    public final void onAppended(boolean success, ChannelPage page) {
        if (success) {
            this.items3.addAll(page.getItems());
            this.items3 = createSplitter().processFrom(items3, page.getItemCount());
        }
        notifyAppended(success, page);
    }

    @Override
    public final boolean isBuffering() {
        // More than the header alone.
        return this.items3.size() > 1;
    }

    @Override
    public final long getPosition() {
        ResultList data = CacheManager.getInstance().getPages(this.channel.getSubChannel().info.id);
        return data.isEmpty() ? -1L : ((ChannelPage) data.get(0)).timestamp;
    }

    @Override
    public final Channel getDataSource() {
        return this.channel;
    }

    @Override
    public final void loadInitial() {
        // The header content is null when the channel has no headerData.
        this.header = new MeituHeaderItem(channel.headerData != null ? channel.headerData.content : null, channel.cacheKey);
        this.setItems(CacheManager.getInstance());
    }

    @Override
    public final void initItems() {
        List<FlowItem> out = this.getItems();
        out.clear();
        out.add(this.header);
        for (int j = 0; j < 10; j++) {
            out.add(new PlaceholderFlowItem());
        }
    }
}
