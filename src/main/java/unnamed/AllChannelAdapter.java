/*
 * Adapter for the grid of channels not yet chosen, backed by the fragment's allItems; a tap moves
 * that channel to the selected grid.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;

final class AllChannelAdapter extends ChannelAdapter {
    final ChannelManageFragment fragment;

    AllChannelAdapter(ChannelManageFragment channelManageFragment, ArrayList arrayList) {
        super(channelManageFragment, arrayList, false);
        fragment = channelManageFragment;
    }

    @Override
    public final void onItemSelected(int position) {
        // removeItem returns the removed pair, which is appended at selectedItems.size(), the end
        // of the selected list; both grids are then laid out again because each changed size.
        fragment.selectedAdapter.addItem(fragment.selectedItems.size(), fragment.allAdapter.removeItem(position));
        fragment.selectedDragList.getRecyclerView().requestLayout();
        fragment.allDragList.getRecyclerView().requestLayout();
    }
}
