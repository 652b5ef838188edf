/*
 * Presenter base that adds two decorations to the list that onResume builds: a line divider and a
 * spacing divider, both driven by DividerHelper's rules.
 */
package unnamed;

import android.content.Context;

public abstract class AbstractDividerPresenter extends AbstractNewsPresenter {
    public AbstractDividerPresenter(Context context, Channel dataSource, FeedListener feedListener) {
        super(context, dataSource, feedListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Added after super.onResume, which creates a new recyclerView each time, so each resume
        // decorates a fresh view rather than stacking decorations on an old one.
        recyclerView.addItemDecoration(new DividerDecoration(this, this.context.getResources().getDrawable(R.drawable.feed_items_divider_line)));
        recyclerView.addItemDecoration(new SpaceDecoration(this, this.context.getResources().getDrawable(R.drawable.feed_items_divider)));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
