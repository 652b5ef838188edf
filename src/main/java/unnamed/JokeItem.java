/*
 * Flow item wrapping one JokeData. The constructor maps the joke type to a numeric viewType.
 * onClick marks the joke read and reports the first click only. like and dislike record at most
 * one vote per joke, report it through ChannelDataSource, then notify the optional listener.
 */
package unnamed;

import com.opera.android.statistics.OupengStatsReporter;

public final class JokeItem implements DataFlowItem {
    public JokeData item;
    /**
     * 1 text, 2 image, 3 gif, 4 subject. Any other type leaves it at 0.
     */
    public int viewType;
    /**
     * Optional and may be null; it is called only after a vote is recorded.
     */
    public LikeListener listener;

    public JokeItem(JokeData item) {
        this.item = item;
        switch (this.item.getType()) {
            case TEXT:
                this.viewType = 1;
                break;
            case IMAGE:
                this.viewType = 2;
                break;
            case GIF:
                this.viewType = 3;
                break;
            case SUBJECT:
                this.viewType = 4;
                break;
        }
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new CustomItemViewFactory(this);
    }

    @Override
    public final DataItem getData() {
        return this.item;
    }

    @Override
    public final NewsProviderType getSource() {
        return NewsProviderType.OP_JOKE;
    }

    @Override
    public final boolean isVisible() {
        return this.item.isExposed();
    }

    public final void onClick(Channel channel) {
        // Only the first click on an unread joke is reported. Later clicks do nothing.
        if (!this.item.isRead()) {
            this.item.markRead();
            OupengStatsReporter.report(new NewsClickEvent(SourceType.SOURCE_DUANZI, channel.config.id, this.item.getType().name(), this.item.getId()));
        }
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.OUPENGNEWS;
    }

    public final void like() {
        // Either earlier vote blocks both methods, so a liked joke cannot be disliked and no vote
        // is sent twice.
        if (this.item.isLiked() || this.item.isDisliked()) {
            return;
        }
        this.item.markLiked();
        // The vote is marked locally first, then reported, then the listener is told.
        ChannelDataSource.reportLike(true, this.item.getId());
        if (this.listener != null) {
            this.listener.onLike();
        }
    }

    public final void dislike() {
        if (this.item.isLiked() || this.item.isDisliked()) {
            return;
        }
        this.item.markDisliked();
        ChannelDataSource.reportLike(false, this.item.getId());
        if (this.listener != null) {
            this.listener.onDislike();
        }
    }
}
