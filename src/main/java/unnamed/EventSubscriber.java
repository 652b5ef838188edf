package unnamed;

/**
 * Applies the current column count to both grids whenever a channel change event arrives.
 */
final class EventSubscriber {
    final ChannelManageFragment owner;

    EventSubscriber(ChannelManageFragment channelManageFragment) {
        owner = channelManageFragment;
    }

    @fdx
    public final void onChannelChanged(ChannelChangeEvent channelChangeEvent) {
        int columnCount = ChannelManageFragment.getColumnCount();
        ((iu) owner.selectedDragList.a.e).a(columnCount);
        ((iu) owner.allDragList.a.e).a(columnCount);
    }
}
