/*
 * Fills a recycled feed row from the wrapped novel item and wires its tap. Bind sets the click
 * listener and unbind clears it, so the two must pair up. The reported name is the item's id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Feed row of a 17k novel: cover, title, author, summary and category. Showing the row reports an
 * exposure, and a tap reports the click and opens the novel's page.
 */
public final class Novel17kItemCard extends FlowItemBinder {
    private final Novel17kItemFlowItem item;

    public Novel17kItemCard(final Novel17kItemFlowItem item) {
        this.item = item;
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.NOVEL_17K_ITEM;
    }

    @Override
    public final void bind(final View view, final int position, final NewsFlowChannelObserver observer) {
        ((TextView) view.findViewById(R.id.title)).setText(item.item.title);
        ((TextView) view.findViewById(R.id.news_author)).setText(item.item.author);
        ((TextView) view.findViewById(R.id.text)).setText(item.item.summary);
        ((TextView) view.findViewById(R.id.news_flow_card_category)).setText(item.item.category);
        ImageLoadUtils.loadImage((ImageView) view.findViewById(R.id.image), item.item.cover);
        // The channel is read once at bind time, so the exposure and any later click are reported
        // against the same channel.
        final Channel channel = observer.getChannel();
        // reportExposure runs on every bind of the row, not once per item.
        item.reportExposure(channel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click is reported before the page-open request is posted.
                item.reportClick(channel);
                EventBus.post(new OpenUrlRequest(item.item.url, OpenSource.News, false));
            }
        });
    }

    @Override
    public final void unbind(final View view, final NewsFlowChannelObserver observer) {
        // Dropping the listener keeps a recycled view from opening this item's page for whatever
        // it shows next.
        view.setOnClickListener(null);
    }

    @Override
    public final String getName() {
        return item.item.getId();
    }
}
