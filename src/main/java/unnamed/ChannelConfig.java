package unnamed;

/**
 * What the app knows of one news channel: its id (also its key in the channel map and in the
 * saved channel list), title, category, content source, ad pool and the kind of channel built for
 * it.
 */
public final class ChannelConfig {
    public final String id;
    public final String key;
    public final String title;
    public final String category;
    public String source;
    public final String poolName;
    public final ChannelType channelType;
    public final NewsProviderType providerType;

    public ChannelConfig(String id, String title, String category, String source, String poolName,
            ChannelType channelType, NewsProviderType providerType) {
        this.id = id;
        this.key = id;
        this.title = title;
        this.category = category;
        this.source = source;
        this.poolName = poolName;
        this.channelType = channelType;
        this.providerType = providerType;
    }
}
