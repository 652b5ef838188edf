/*
 * Event bus subscriber that the channel fragment registers while its view exists. On a channel
 * change event it sets both grids' span count to the current column count, 3 in portrait or 5
 * otherwise.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;

final class EventSubscriber {
    final ChannelManageFragment owner;

    EventSubscriber(ChannelManageFragment channelManageFragment) {
        owner = channelManageFragment;
    }

    @fdx
    public final void onChannelChanged(ChannelChangeEvent channelChangeEvent) {
        int columnCount = ChannelManageFragment.getColumnCount();
        ((GridLayoutManager) owner.selectedDragList.getRecyclerView().getLayoutManager()).setSpanCount(columnCount);
        ((GridLayoutManager) owner.allDragList.getRecyclerView().getLayoutManager()).setSpanCount(columnCount);
    }
}
