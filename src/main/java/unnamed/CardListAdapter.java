/*
 * RecyclerView adapter that shows a list of FlowItemBinder objects, each supplying its own view
 * type, view factory and binding logic. onCreateViewHolder turns the int view type back into a
 * view type through ViewTypeHolder to build the view. onBindViewHolder lets the item bind itself
 * and stores it on the holder, so onViewRecycled can unbind that same item later. The shared
 * NewsFlowChannelObserver callback is passed to every bind and unbind call.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class CardListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static boolean enabled = false;
    private Context context;
    public NewsFlowChannelObserver callback;
    public List<FlowItemBinder> items;

    public CardListAdapter(final Context context, final NewsFlowChannelObserver callback) {
        this.context = context;
        this.callback = callback;
        items = new ArrayList<FlowItemBinder>();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(final int n) {
        return items.get(n).getViewType().getValue();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final ViewTypeHolder viewTypeHolder = new ViewTypeHolder(n);
        final Context context = this.context;
        // When the view type number maps to no view type, the holder is built with a null view.
        final View view = viewTypeHolder.viewType != null ? viewTypeHolder.viewType.createView(context, viewGroup) : null;
        return new CardViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final BaseViewHolder baseViewHolder, final int n) {
        final CardViewHolder cardViewHolder = (CardViewHolder) baseViewHolder;
        final NewsFlowChannelObserver callback = this.callback;
        final FlowItemBinder flowItemBinder = items.get(n);
        flowItemBinder.bind(cardViewHolder.itemView, n, callback);
        // Stored so that onViewRecycled unbinds the binder that was actually bound, even if items
        // has changed since.
        cardViewHolder.binder = flowItemBinder;
    }

    @Override
    public final void onViewRecycled(BaseViewHolder holder) {
        final CardViewHolder cardViewHolder = (CardViewHolder) holder;
        final NewsFlowChannelObserver callback = this.callback;
        cardViewHolder.binder.unbind(cardViewHolder.itemView, callback);
        // Cleared so that a pooled holder keeps no reference to its old item.
        cardViewHolder.binder = null;
        super.onViewRecycled(holder);
    }

    @Override
    public final long getItemId(final int n) {
        // Ids are positions, so an id does not follow an item that moves.
        return n;
    }

    public final FlowItemBinder getItem(final int n) {
        // Out-of-range positions return null instead of throwing.
        try {
            return items.get(n);
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }
}
