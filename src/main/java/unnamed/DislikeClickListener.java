package unnamed;

import android.view.View;

/**
 * Click handler for the dislike view of the long-image action row; it passes that view and the
 * adapter's current item to the fragment's voteDown.
 */
final class DislikeClickListener implements View.OnClickListener {
    final LongImageAdapter adapter;
    final ActionViewHolder holder;

    DislikeClickListener(final LongImageAdapter adapter, final ActionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        adapter.fragment.voteDown(holder.dislikeView, adapter.item);
    }
}
