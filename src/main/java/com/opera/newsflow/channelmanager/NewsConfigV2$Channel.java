package com.opera.newsflow.channelmanager;

import com.google.gson.annotations.Expose;

import unnamed.ChannelConfig;
import unnamed.ChannelType;
import unnamed.NewsProviderType;

/**
 * One channel of a provider in the pushed news config.
 */
public final class NewsConfigV2$Channel {
    @Expose
    public String id;
    @Expose
    public String title;
    @Expose
    public String category;
    @Expose
    public String source;
    @Expose
    public String poolName;
    @Expose
    public ChannelType type;

    /**
     * The channel's config under the given provider. A channel without a type is a news channel.
     */
    public final ChannelConfig toConfig(NewsProviderType providerType) {
        return new ChannelConfig(id, title, category, source, poolName,
                type != null ? type : ChannelType.OUPENG_NEWS, providerType);
    }
}
