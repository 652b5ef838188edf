package unnamed;

/**
 * Platform named by an ad response's "platform" code ("bd", "adv").
 */
public enum PlatformType {
    BAIDU,
    AdView,
    UNKNOWN
}
