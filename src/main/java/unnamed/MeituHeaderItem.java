/*
 * Header row item for a meitu channel, holding its sub-channel configs and a title. Views come
 * from an OupengNewsViewFactory built around this item, and the type is MEITU_HEADER.
 */
package unnamed;

import com.opera.newsflow.channel.impl.OupengMeituChannel$MeituSubChannelCfg;

import java.util.List;

public final class MeituHeaderItem implements FlowItem {
    /**
     * Stored exactly as the caller passed it and read by the view factory.
     */
    public List<OupengMeituChannel$MeituSubChannelCfg> subChannels;
    public String title;
    private boolean v;

    public MeituHeaderItem(List<OupengMeituChannel$MeituSubChannelCfg> list, String str) {
        this.subChannels = list;
        this.title = str;
    }

    @Override
    public final FlowViewFactory createViewFactory() {
        return new OupengNewsViewFactory(this);
    }

    @Override
    public final FlowItemType getType() {
        return FlowItemType.MEITU_HEADER;
    }

    @Override
    public final boolean isVisible() {
        return v;
    }
}
