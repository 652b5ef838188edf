/*
 * Flow entry wrapping one Novel17kDataItem: it reports type NOVEL_17K_ITEM and provider NOVEL_17K,
 * exposes the data item, and sends exposure and click statistics through OupengStatsReporter
 * tagged with the channel id. Its visibility is the data item's isExposed result, the same flag
 * reportExposure checks before calling markExposed.
 */
package unnamed;

import com.opera.android.statistics.OupengStatsReporter;
import com.opera.newsflow.sourceadapter.novel17k.Novel17kDataItem;

public final class Novel17kItemFlowItem implements DataFlowItem {
    protected Novel17kDataItem item;

    public Novel17kItemFlowItem(Novel17kDataItem item) {
        this.item = item;
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.NOVEL_17K_ITEM;
    }

    public final void reportExposure(Channel channel) {
        // Because of the isExposed guard, a data item already marked exposed sends no second
        // exposure event; channel must be non-null, since its info id is read.
        if (!this.item.isExposed()) {
            this.item.markExposed();
            OupengStatsReporter.report(new NewsExposureEvent(SourceType.providerTypeToSource(NewsProviderType.NOVEL_17K), channel.info.id));
        }
    }

    public final void reportClick(Channel channel) {
        // Adds the newsflow shortcut through addShortcutOnce, then marks the item read before
        // sending the click event with the channel id and the item id.
        ShortcutManager.getInstance();
        ShortcutManager.addShortcutOnce(AppEnvironment2.getAppContext(), ShortcutType.NEWSFLOW);
        this.item.markRead();
        OupengStatsReporter.report(new NewsClickEvent(SourceType.providerTypeToSource(NewsProviderType.NOVEL_17K), channel.info.id, this.item.getId()));
    }

    @Override
    public final boolean isVisible() {
        return this.item.isExposed();
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new Novel17kItemViewFactory(this);
    }

    @Override
    public final NewsProviderType getSource() {
        // Every 17k item comes from the 17k novel provider.
        return NewsProviderType.NOVEL_17K;
    }

    @Override
    public final DataItem getData() {
        return this.item;
    }

    public final String getTitle() {
        return this.item.getId();
    }

    public final String getSummary() {
        return this.item.getTitle();
    }

    public final String getImageUrl() {
        return this.item.cover;
    }

    public final String getSourceName() {
        return this.item.author;
    }

    public final String getPublishTime() {
        return this.item.summary;
    }

    public final String getAuthor() {
        return this.item.category;
    }

    public final String getCategory() {
        return this.item.url;
    }
}
