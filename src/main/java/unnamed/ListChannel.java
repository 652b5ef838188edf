/*
 * Adds the displayed list items3 to ChannelBase, together with row refresh and row removal by
 * index and tip items placed at the top. Index calls outside the list are ignored.
 * getCurrentChannel shows items3 once isBuffering is true and the placeholder list before that,
 * while getNextChannel always returns items3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ListChannel extends ChannelBase {
    protected List<FlowItem> items3 = new ArrayList<FlowItem>();

    @Override
    public final void seekTo(int index) {
        // Example: with 5 items, index 5 or -1 sends no notification.
        if (index >= 0 && index < items3.size()) {
            FlowItem flowItem = items3.get(index);
            notifyItemInserted(index);
        }
    }

    @Override
    public final void setVolume(int index) {
        if (index >= 0 && index < items3.size()) {
            items3.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public final ItemCollection getCurrentChannel() {
        return new ListItemCollection(isBuffering() ? items3 : getItems());
    }

    @Override
    public final ItemCollection getNextChannel() {
        return new ListItemCollection(items3);
    }

    @Override
    public final void next() {
        if (isBuffering() && !(items3.get(0) instanceof UuidItem)) {
            items3.add(0, new NewContentRefreshTipFlowItem());
            notifyListenersReady();
        }
    }

    @Override
    public final void previous() {
        // Unlike next, listeners are told even when nothing was inserted.
        if (isBuffering() && !(items3.get(0) instanceof UuidItem))
            items3.add(0, new NewArriveTipFlowItem());
        notifyListenersReady();
    }

    @Override
    public final void release() {
        // Removes a leading UuidItem only; any other first item is kept.
        if (isBuffering() && items3.get(0) instanceof UuidItem) {
            items3.remove(0);
            notifyListenersReady();
        }
    }

    @Override
    public final void clearItems() {
        this.items3.clear();
    }
}
