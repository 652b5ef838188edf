// Stand-in for com.woxthebox.draglistview.DragItemAdapter (the DragListView library, which is not
// served from Maven Central): only the members this app calls.
package com.woxthebox.draglistview;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Adapter of a {@link DragListView}: a list of items with stable ids whose order the user changes by
 * dragging. Items are dragged after a long press, or at the first touch when drag on long press is
 * off.
 */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mItemList;
    boolean mDragOnLongPress = true;
    DragListView mDragListView;

    /**
     * The id of the item at position; it must stay the same while the item moves.
     */
    public abstract long getUniqueItemId(int position);

    @Override
    public final long getItemId(int position) {
        return getUniqueItemId(position);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.mItemId = getItemId(position);
        holder.mAdapter = this;
    }

    public void setDragOnLongPress(boolean dragOnLongPress) {
        mDragOnLongPress = dragOnLongPress;
    }

    /**
     * The position of the item with this id, or -1.
     */
    public int getPositionForItemId(long id) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (id == getItemId(i)) {
                return i;
            }
        }
        return -1;
    }

    public void addItem(int pos, T item) {
        if (mItemList != null && mItemList.size() >= pos) {
            mItemList.add(pos, item);
            notifyItemInserted(pos);
        }
    }

    public T removeItem(int pos) {
        if (mItemList != null && mItemList.size() > pos && pos >= 0) {
            T item = mItemList.remove(pos);
            notifyItemRemoved(pos);
            return item;
        }
        return null;
    }

    public void changeItemPosition(int fromPos, int toPos) {
        if (mItemList != null && mItemList.size() > fromPos && mItemList.size() > toPos) {
            T item = mItemList.remove(fromPos);
            mItemList.add(toPos, item);
            notifyItemMoved(fromPos, toPos);
        }
    }

    /**
     * A row of the list. A tap calls {@link #onItemClicked}; touching the row's handle view (or the
     * row, without one) starts a drag at once when the adapter's drag on long press is off.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public long mItemId;
        DragItemAdapter<?, ?> mAdapter;

        public ViewHolder(final View itemView, int handleResId) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked(view);
                }
            });
            View handle = itemView.findViewById(handleResId);
            (handle != null ? handle : itemView).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mAdapter != null
                            && !mAdapter.mDragOnLongPress && mAdapter.mDragListView != null) {
                        mAdapter.mDragListView.startDrag(ViewHolder.this);
                    }
                    return false;
                }
            });
        }

        public void onItemClicked(View view) {
        }
    }
}
