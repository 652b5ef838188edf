package unnamed;

/**
 * The kind of card a CardFlowItem shows in the feed. The channel-guide card is the only one.
 */
public enum UsageType {
    CHANNEL_GUIDE
}
