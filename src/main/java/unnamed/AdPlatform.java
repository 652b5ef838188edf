package unnamed;

/**
 * The ad network that served an ad.
 */
public enum AdPlatform {
    BAIDU,
    AdView,
    UNKNOWN
}
