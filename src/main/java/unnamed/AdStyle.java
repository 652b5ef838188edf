package unnamed;

/**
 * The kind of media an ad response carries, in the order AdItem.getStyle checks them.
 */
public enum AdStyle {
    AS_NEWS,
    BIG_IMG,
    ICON,
    VIDEO
}
