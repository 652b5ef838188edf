/*
 * Adapts a NewsItem from any source into a flow item. The constructor chooses one NewsItemBinder
 * from the item's style and image count, and that choice later decides hasImages. The getters read
 * straight from the wrapped item. reportExposure and reportClick send stats keyed by the channel
 * id and item id.
 */
package unnamed;

import com.opera.android.statistics.OupengStatsReporter;
import com.opera.newsflow.sourceadapter.NewsItem;
import com.opera.newsflow.sourceadapter.NewsItem$Image;

import java.util.List;

public final class NewsItemWrapper implements DataFlowItem {
    /**
     * Chosen once in the constructor and never changed afterwards.
     */
    public NewsItemBinder imageLayout;
    protected NewsItem item;

    private NewsItemWrapper(NewsItem newsItem) {
        this.item = newsItem;
        // Examples: BIG_IMAGE always gets the recommend binder, whatever its images. Otherwise 0
        // images gives text, and a video with images gives video even with 3 or more. Non-video
        // items get three-image for 3 or more images and one-image for 1 or 2.
        if (this.item.getStyle() == ItemStyle.BIG_IMAGE) {
            this.imageLayout = new NewsRecommendBinder(this);
        } else {
            // A null image list counts as 0 images.
            long j = this.item.getImages() == null ? 0L : this.item.getImages().size();
            if (j <= 0) {
                this.imageLayout = new NewsTextBinder(this);
            } else if (this.item.isVideo()) {
                this.imageLayout = new NewsVideoBinder(this);
            } else if (j >= 3) {
                this.imageLayout = new NewsThreeImageBinder(this);
            } else {
                this.imageLayout = new NewsOneImageBinder(this);
            }
        }
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static NewsItemWrapper wrap(NewsItem newsItem) {
        return new NewsItemWrapper(newsItem);
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new NewsItemViewFactory(this);
    }

    @Override
    public final DataItem getData() {
        return this.item;
    }

    @Override
    public final NewsProviderType getSource() {
        // The provider type comes from the item's handler, and stats use it as the source.
        return this.item.getHandler().getType();
    }

    @Override
    public final boolean isVisible() {
        return this.item.isExposed();
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.OUPENGNEWS;
    }

    public final String getAuthor() {
        return this.item.getTitle();
    }

    public final String getSourceName() {
        return this.item.getUrl();
    }

    public final String getCategory() {
        return this.item.getImageUrl();
    }

    public final int getCommentCount() {
        return this.item.getType();
    }

    public final String getSummary() {
        return this.item.getSource();
    }

    public final String getDescription() {
        return this.item.getTitle();
    }

    public final String getItemId() {
        return this.item.getId();
    }

    public final long getPublishTime() {
        return this.item.getTimestamp();
    }

    public final boolean isHot() {
        return this.item.isAd();
    }

    public final boolean hasVideo() {
        return this.item.isVideo();
    }

    public final long getSortTime() {
        return this.item.getDuration();
    }

    public final boolean isRead() {
        return this.item.isRead();
    }

    public final ComparableItem getLayoutType() {
        return this.item.getAction();
    }

    public final boolean hasImages() {
        // Asks the chosen binder rather than the image list, so the answer follows the layout
        // decision made in the constructor.
        return this.imageLayout.isImageLayout();
    }

    public final String getImageUrl(int index) {
        List<NewsItem$Image> images = this.item.getImages();
        // A null list or an index at or past the end gives null. Example: with 2 images, index 2
        // returns null.
        if (images == null || images.size() <= index) {
            return null;
        }
        return images.get(index).url;
    }

    /**
     * Exposure stats go out only while the item is not yet exposed. Marking it exposed makes later
     * calls silent.
     */
    public final void reportExposure(Channel channel) {
        if (!item.isExposed()) {
            item.markExposed();
            // The exposure event carries the source derived from the handler's provider type plus
            // the channel id.
            OupengStatsReporter.report(new NewsExposureEvent(SourceType.providerTypeToSource(item.getHandler().getType()), channel.config.id));
            if (hasImages()) {
                // The value is 1 for big-image style and 2 for any other. The final argument is 1
                // here, while reportClick sends 2.
                int v = item.getStyle() == ItemStyle.BIG_IMAGE ? 1 : 2;
                OupengStatsReporter.report(new ReportEvent(channel.config.id, getItemId(), v, 1));
            }
        }
    }

    /**
     * Unlike reportExposure, this has no guard and reports on every call. It adds the shortcut,
     * marks the item read, then creates a provider click event stamped with the current time and
     * reports it.
     */
    public final void reportClick(Channel channel) {
        ShortcutManager.getInstance();
        ShortcutManager.addShortcutOnce(AppEnvironment2.getAppContext(), ShortcutType.NEWSFLOW);
        item.markRead();
        AdEvent detectedEvent = item.getHandler().createClickEvent(item.getId(), channel.config.id, System.currentTimeMillis());
        item.getHandler().reportEvents(channel.config.id, detectedEvent);
        OupengStatsReporter.report(new NewsClickEvent(SourceType.providerTypeToSource(item.getHandler().getType()), channel.config.id, item.getId()));
        // Image stats on click use the same style rule as exposure.
        if (hasImages()) {
            int v = item.getStyle() == ItemStyle.BIG_IMAGE ? 1 : 2;
            OupengStatsReporter.report(new ReportEvent(channel.config.id, getItemId(), v, 2));
        }
    }
}
