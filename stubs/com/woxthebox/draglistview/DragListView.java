// Stand-in for com.woxthebox.draglistview.DragListView (the DragListView library, which is not
// served from Maven Central): only the members this app calls, built on RecyclerView's
// ItemTouchHelper.
package com.woxthebox.draglistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A RecyclerView whose items the user reorders by dragging. The listener hears when a drag starts; the callback decides which items may be dragged and where they may be dropped.
 */
public class DragListView extends FrameLayout {

    /**
     * In this stub the listener hears only that a drag started; the library's DragListListener
     * also reports the item's position while it is dragged and the start and end positions when
     * the drag ends.
     */
    public interface DragListListener {
        void onItemDragStarted(int position);
    }

    public interface DragListCallback {
        boolean canDragItemAtPosition(int dragPosition);

        boolean canDropItemAtPosition(int dropPosition);
    }

    private final RecyclerView mRecyclerView;
    private final ItemTouchHelper mTouchHelper;
    private DragItemAdapter<?, ?> mAdapter;
    private DragListListener mDragListListener;
    private DragListCallback mDragListCallback;
    private boolean mDragEnabled = true;
    private boolean mCanDragHorizontally;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRecyclerView);
        mTouchHelper = new ItemTouchHelper(new DragCallback());
        mTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    public void setAdapter(DragItemAdapter<?, ?> adapter, boolean hasFixedItemSize) {
        mRecyclerView.setHasFixedSize(hasFixedItemSize);
        mRecyclerView.setAdapter(adapter);
        adapter.mDragListView = this;
        mAdapter = adapter;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
        mCanDragHorizontally = canDragHorizontally;
    }

    public void setDragListListener(DragListListener listener) {
        mDragListListener = listener;
    }

    public void setDragListCallback(DragListCallback callback) {
        mDragListCallback = callback;
    }

    void startDrag(RecyclerView.ViewHolder holder) {
        if (mDragEnabled) {
            mTouchHelper.startDrag(holder);
        }
    }

    private final class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            if (!mDragEnabled || position < 0
                    || (mDragListCallback != null && !mDragListCallback.canDragItemAtPosition(position))) {
                return 0;
            }
            int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            if (mCanDragHorizontally) {
                flags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(flags, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return mDragEnabled;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                RecyclerView.ViewHolder target) {
            int to = target.getAdapterPosition();
            if (mAdapter == null || to < 0
                    || (mDragListCallback != null && !mDragListCallback.canDropItemAtPosition(to))) {
                return false;
            }
            mAdapter.changeItemPosition(holder.getAdapterPosition(), to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
                if (mDragListListener != null) {
                    mDragListListener.onItemDragStarted(holder.getAdapterPosition());
                }
            }
        }
    }
}
