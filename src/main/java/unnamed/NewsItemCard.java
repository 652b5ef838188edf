package unnamed;

import android.view.View;

/**
 * Feed row of a news item. The item's binder picks the row type and fills the row; showing the
 * row reports an exposure, and a tap reports the click and opens the article.
 */
public final class NewsItemCard extends FlowItemBinder {
    private final NewsItemWrapper item;

    public NewsItemCard(final NewsItemWrapper item) {
        this.item = item;
    }

    @Override
    public final BinderType getViewType() {
        return item.imageLayout.getViewType();
    }

    @Override
    public final void bind(final View view, final int position, final NewsFlowChannelObserver observer) {
        item.imageLayout.bind(view);
        final Channel channel = observer.getChannel();
        item.reportExposure(channel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                item.reportClick(channel);
                // The read title colour shows on the next bind.
                item.imageLayout.bind(v);
                EventBus.post(new OpenUrlRequest(item.item.getSource(), OpenSource.News, false));
            }
        });
    }

    @Override
    public final void unbind(final View view, final NewsFlowChannelObserver observer) {
        view.setOnClickListener(null);
    }

    @Override
    public final String getName() {
        return item.getItemId();
    }
}
