/*
 * Click handler for the comment view of the long-image action row; it asks the fragment to open
 * the comment sheet for the adapter's current item.
 */
package unnamed;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
    final LongImageAdapter adapter;

    CommentClickListener(final LongImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view) {
        adapter.fragment.openCommentSheet(adapter.item);
    }
}
