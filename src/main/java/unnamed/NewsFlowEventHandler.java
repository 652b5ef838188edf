/*
 * Event-bus subscriber owned by one NewsFlowView that reacts to tab updates and channel-list
 * changes. onTabUpdated dismisses the view's overlay prompt once the active tab is off the start
 * page. onChannelsChanged either only moves the selection, or rebuilds the adapter's page list. A
 * rebuild keeps existing pages matched by channel id and creates pages for new channels. It
 * prepares the page that becomes current when the selection changed, and releases pages whose
 * channels are gone. Page callbacks come off the old list before the adapter swap and go onto the
 * new one after, and news mode is then reapplied to every frame.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class NewsFlowEventHandler {
    final NewsFlowView owner;

    private NewsFlowEventHandler(NewsFlowView view) {
        owner = view;
    }

    /**
     * The byte argument is ignored; it only separates this constructor from the private one.
     */
    NewsFlowEventHandler(NewsFlowView view, byte b) {
        this(view);
    }

    @Subscribe
    public final void onTabUpdated(BooleanTabEventB event) {
        if (event.tab != null && event.tab.isActive() && !UrlUtils2.isStartPageUrl(event.tab.getUrl()) && owner.overlay != null) {
            OverlayManager.hide(owner.overlay);
            owner.overlay = null;
        }
    }

    @Subscribe
    public final void onChannelsChanged(ChannelGroup event) {
        int newPosition = 0;
        boolean refresh = true;
        if (event.channels == null) {
            // A null channel list means only the selection moves; an index outside the adapter's
            // pages is ignored.
            if (event.index >= 0 && event.index < owner.adapter.getCount()) {
                owner.setCurrentItem(event.index, true);
                if (owner.listener != null) {
                    owner.listener.getTabLayout().setViewPager(owner);
                    return;
                }
                return;
            }
            return;
        }
        List<NewsFlowPage> oldItems = owner.adapter.items;
        // The current pager position must index the old page list.
        NewsFlowPage selectedItem = oldItems.get(owner.getCurrentItem());
        // Reuse pages of channels that are still listed; the rest are released below
        Map<String, NewsFlowPage> pageMap = new HashMap<>(oldItems.size());
        for (NewsFlowPage item : oldItems) {
            pageMap.put(item.getChannel().info.id, item);
        }
        List<NewsFlowPage> newItems = new ArrayList<>(event.channels.size());
        for (int i = 0; i < event.channels.size(); i++) {
            Channel channelInfo = event.channels.get(i);
            NewsFlowPage channel;
            if (pageMap.containsKey(channelInfo.info.id)) {
                channel = pageMap.get(channelInfo.info.id);
                if (channel == selectedItem) {
                    refresh = false;
                    newPosition = i;
                }
                pageMap.remove(channelInfo.info.id);
            } else {
                channel = NewsFlowView.createPage(owner.getContext(), channelInfo);
            }
            newItems.add(channel);
        }
        // An explicit index overrides the reused position and forces a prepare unless the channel
        // at that index is the very object the selected page holds. For example, index 2 naming a
        // different channel sets refresh.
        if (event.index >= 0) {
            newPosition = event.index;
            if (event.channels.get(event.index) != selectedItem.getChannel()) {
                refresh = true;
            }
        }
        if (refresh) {
            newItems.get(newPosition).prepare();
        }
        // Removed pages lose their callbacks here and so stop calling back into the view.
        owner.detachPageCallbacks();
        owner.adapter.setItems(newItems);
        owner.attachPageCallbacks();
        owner.setCurrentItem(newPosition, true);
        if (owner.listener != null) {
            owner.listener.getTabLayout().setViewPager(owner);
        }
        // Entries left in pageMap had no matching channel in the new list.
        for (NewsFlowPage removedItem : pageMap.values()) {
            removedItem.release();
        }
        // forced is true so every frame, new ones included, gets the current news mode.
        owner.updateNewsMode(owner.newsMode, owner.getCurrentItem(), true);
    }
}
