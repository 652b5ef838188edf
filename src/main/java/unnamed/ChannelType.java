/*
 * Lists the channel kinds that createChannel turns into concrete channels; each constant maps to a
 * different channel class.
 */
package unnamed;

public enum ChannelType {
    OUPENG_NEWS,
    OUPENG_MEITU,
    OUPENG_JOKE,
    OUPENG_NOVEL_17K
}
