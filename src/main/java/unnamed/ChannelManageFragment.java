/*
 * Fragment for choosing which channels show and in what order. onCreateView copies the
 * ChannelManager's current channels into a sortable selected grid and the remaining channelMap
 * entries into an unselected grid with dragging off. Taps move items between the two grids through
 * the adapters, and editMode decides whether a tap on a selected channel removes it or opens it.
 * onDestroyView compares the final order with the starting one, passes the result and any tapped
 * position to setChannels, then drops every reference.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChannelManageFragment extends BaseFragment implements View.OnClickListener, DragListView.DragListListener, DragListView.DragListCallback {
    /**
     * Same list object as allAdapter's items, so changes made through the adapter show up here.
     */
    ArrayList<Pair<Long, ChannelConfig>> allItems;
    DragListView allDragList;

    ChannelAdapter allAdapter;
    /**
     * Registered on the event bus in onCreateView and unregistered in onDestroyView.
     */
    private final Object busListener = new EventSubscriber(this);
    private ChannelManager channelManager;
    /**
     * Read by both adapters while binding and on taps; only setEditMode and onDestroyView change
     * it.
     */
    boolean editMode;

    private Button editButton;
    private View emptyView;
    /**
     * Snapshot of the selected order at creation, compared against selectedItems in onDestroyView.
     */
    private List<ChannelConfig> originalItems;
    /**
     * Stays -1 until a selected channel is tapped outside edit mode; onDestroyView passes it on to
     * setChannels.
     */
    int pendingPosition;

    /**
     * Same list object as selectedAdapter's items; its order on destroy becomes the saved channel
     * order.
     */
    ArrayList<Pair<Long, ChannelConfig>> selectedItems;
    DragListView selectedDragList;
    ChannelAdapter selectedAdapter;



    /**
     * Does nothing when the mode is unchanged. Otherwise it swaps the button text, switches
     * long-press dragging and rebinds the selected grid so the remove marks and the first cell's
     * color follow the new mode.
     */
    private void setEditMode(boolean mode) {
        if (mode != editMode) {
            editMode = mode;
            if (editMode) {
                editButton.setText(2131427876);
                selectedAdapter.setDragOnLongPress(false);
                selectedAdapter.notifyDataSetChanged();
                return;
            }
            editButton.setText(2131427875);
            selectedAdapter.setDragOnLongPress(true);
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 3 columns in portrait and 5 otherwise; used at creation and again by EventSubscriber on a
     * channel change.
     */
    static int getColumnCount() {
        return DeviceInfoUtils.isPortrait(AppEnvironment2.getAppContext()) ? 3 : 5;
    }

    /**
     * Pops the back stack right away, which leads to onDestroyView and so to saving the choices.
     */
    final void closeFragment() {
        getActivity().getFragmentManager().popBackStackImmediate();
    }

    /**
     * Dragging a selected channel switches on edit mode first, so remove marks show during the
     * drag, then starts an action mode on the list.
     */
    @Override
    public final void onItemDragStarted(int position) {
        if (!editMode) {
            setEditMode(true);
        }
        selectedDragList.startActionMode(new ActionModeCallback(this));
    }

    /**
     * Position 0 is always rejected here and in canDropItemAtPosition().
     */
    @Override
    public final boolean canDragItemAtPosition(int position) {
        // Keeps the first channel fixed, the same rule as isRemovable applies to position 0.
        return position != 0;
    }

    @Override
    public final boolean canDropItemAtPosition(int position) {
        return position != 0;
    }

    @Override
    public final void onClick(View v) {
        // executePendingTransactions returns true when it ran pending fragment transactions; taps
        // that arrive during such a switch are ignored.
        if (!getActivity().getFragmentManager().executePendingTransactions()) {
            switch (v.getId()) {
                case 2131558809:
                    closeFragment();
                    break;
                case 2131558970:
                    setEditMode(!editMode);
                    break;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130968711, container, false);
        view.findViewById(2131558809).setOnClickListener(this);
        channelManager = ChannelManager.getInstance();
        // -1 means no channel has been tapped to open.
        pendingPosition = -1;
        // Keys of the selected channels, used below to leave them out of the unselected grid.
        Set hashSet = new HashSet();
        originalItems = new ArrayList();
        selectedItems = new ArrayList();
        for (Channel channel : channelManager.channels) {
            ChannelConfig channelConfig = channel.config;
            // The id is the key's String hashCode widened to long, so the same key gives the same
            // id in either grid when an item moves between them.
            selectedItems.add(new Pair(Long.valueOf((long) channelConfig.key.hashCode()), channelConfig));
            originalItems.add(channelConfig);
            hashSet.add(channelConfig.key);
        }
        selectedDragList = (DragListView) view.findViewById(2131558971);
        selectedAdapter = new SelectedChannelAdapter(this, selectedItems);
        // Both grids use the same column count, which EventSubscriber later updates together.
        int columnCount = getColumnCount();
        selectedDragList.setLayoutManager(new GridLayoutManager(view.getContext(), columnCount));
        selectedDragList.setAdapter(selectedAdapter, true);
        // Needed so cells can be dragged sideways across grid columns, not only up and down.
        selectedDragList.setCanDragHorizontally(true);
        // 2 is View.OVER_SCROLL_NEVER, turning off the over-scroll glow.
        selectedDragList.getRecyclerView().setOverScrollMode(2);
        selectedDragList.setDragListListener(this);
        selectedDragList.setDragListCallback(this);
        editButton = (Button) view.findViewById(2131558970);
        editButton.setOnClickListener(this);
        emptyView = view.findViewById(2131558969);
        allItems = new ArrayList();
        // Keyed by channel key; every key missing from the selected set goes to the unselected
        // grid.
        Map map = channelManager.channelMap;
        // Channels that are not selected yet go to the second list
        for (String str : (Set<String>) map.keySet()) {
            if (!hashSet.contains(str)) {
                ChannelConfig channelConfig2 = (ChannelConfig) map.get(str);
                allItems.add(new Pair(Long.valueOf((long) channelConfig2.key.hashCode()), channelConfig2));
            }
        }
        allDragList = (DragListView) view.findViewById(2131558973);
        allAdapter = new AllChannelAdapter(this, allItems);
        allDragList.setLayoutManager(new GridLayoutManager(view.getContext(), columnCount));
        allDragList.setAdapter(this.allAdapter, true);
        allDragList.setCanDragHorizontally(true);
        // Items in the unselected grid move only by tap, never by drag.
        allDragList.setDragEnabled(false);
        allDragList.getRecyclerView().setOverScrollMode(2);
        // Registered last, after both grids exist, since the subscriber reads both of them.
        EventBus.register(this.busListener);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.unregister(busListener);
        boolean willRefresh = false;
        // The order changed if the sizes differ or any key differs at the same index; for example
        // [a, b, c] against [a, c, b] differs at index 1.
        if (this.originalItems.size() == this.selectedItems.size()) {
            int i = 0;
            while (true) {
                if (i >= this.selectedItems.size()) {
                    break;
                } else if (!TextUtils.equals(((ChannelConfig) ((Pair) this.selectedItems.get(i)).second).key, ((ChannelConfig) this.originalItems.get(i)).key)) {
                    willRefresh = true;
                    break;
                } else {
                    i++;
                }
            }
        } else {
            willRefresh = true;
        }
        if (willRefresh) {
            List arrayList = new ArrayList(this.selectedItems.size());
            for (Pair pair : this.selectedItems) {
                arrayList.add((ChannelConfig) pair.second);
            }
            this.channelManager.setChannels(arrayList, this.pendingPosition);
        } else if (this.pendingPosition >= 0) {
            // With the order unchanged, setChannels is still called when a channel was tapped,
            // passing null for the list together with the position.
            this.channelManager.setChannels(null, this.pendingPosition);
        }
        // References are cleared and editMode reset, so the next onCreateView starts out of edit
        // mode.
        this.editButton = null;
        this.emptyView = null;
        this.selectedItems = null;
        this.allItems = null;
        this.selectedDragList = null;
        this.selectedAdapter = null;
        this.allDragList = null;
        this.allAdapter = null;
        this.editMode = false;
        this.channelManager = null;
        this.originalItems = null;
    }
}
