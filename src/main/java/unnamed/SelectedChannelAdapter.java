/*
 * Adapter for the sortable grid of chosen channels, backed by the fragment's selectedItems. In
 * edit mode a tap moves a removable channel to the end of the unselected grid. Outside edit mode a
 * tap records the position and closes the manager, which then saves it.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;

final class SelectedChannelAdapter extends ChannelAdapter {
    final ChannelManageFragment fragment;

    SelectedChannelAdapter(ChannelManageFragment channelManageFragment, ArrayList arrayList) {
        super(channelManageFragment, arrayList, true);
        fragment = channelManageFragment;
    }

    @Override
    public final void onItemSelected(int position) {
        if (fragment.editMode) {
            // Taps on fixed channels (position 0, "tuijian", "meitu") do nothing in edit mode.
            if (fragment.selectedAdapter.isRemovable(position)) {
                fragment.allAdapter.addItem(fragment.allItems.size(), fragment.selectedAdapter.removeItem(position));
                fragment.selectedDragList.getRecyclerView().requestLayout();
                fragment.allDragList.getRecyclerView().requestLayout();
            }
        } else {
            // Read in onDestroyView and passed to setChannels with the saved list.
            fragment.pendingPosition = position;
            fragment.closeFragment();
        }
    }
}
