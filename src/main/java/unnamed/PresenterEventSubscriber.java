/*
 * Event-bus subscriber that AbstractNewsPresenter registers in onResume and unregisters in
 * onPause. Each handler first checks that the event concerns this presenter before it touches the
 * adapter, the view or the player.
 */
package unnamed;

final class PresenterEventSubscriber {
    private final AbstractNewsPresenter presenter;

    public PresenterEventSubscriber(AbstractNewsPresenter p) {
        presenter = p;
    }

    @Subscribe
    public final void onImageModeChanged(NamedEvent event) {
        // The adapter check covers events that arrive before the first onResume.
        if (event.name.equals("smart_no_image") && presenter.adapter != null) {
            presenter.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public final void onItemDismissed(IndexedItem indexedItem) {
        Channel dataSource1 = presenter.dataSource;
        Object o = indexedItem.item;
        // Identity comparison: only events for this exact data source count.
        if (dataSource1 == o) {
            ItemCollection nextChannel = presenter.getPlayer().getNextChannel();
            // Only an in-range CardFlowItem is removed, and setVolume then drives onBuffer to drop
            // the matching binder.
            if (indexedItem.index < nextChannel.size() && nextChannel.get(indexedItem.index) instanceof CardFlowItem) {
                presenter.getPlayer().setVolume(indexedItem.index);
            }
        }
    }

    @Subscribe
    public final void onChannelRefreshed(ChannelItem channelItem) {
        Channel dataSource2 = presenter.dataSource;
        Object o1 = channelItem.channel;
        // Identity comparison again, so refreshes of other channels are ignored.
        if (dataSource2 == o1) {
            presenter.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public final void onTabSelected(ItemEvent event) {
        // Only presenters whose data source is a ChannelDataSource react. They jump to the first
        // adapter item whose name (the joke id) equals itemId; with no match, nothing moves.
        if (presenter.dataSource instanceof ChannelDataSource) {
            AbstractNewsPresenter presenter = this.presenter;
            String itemId = event.itemId;
            int itemCount = presenter.adapter.getItemCount();
            for (int count = 0; count < itemCount; count++) {
                if (itemId.equals(presenter.adapter.getItem(count).getName())) {
                    if (count >= 0 && count < itemCount) presenter.recyclerView.scrollToPosition(count);
                    return;
                }
            }
            return;
        }
    }
}
