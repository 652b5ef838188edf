package unnamed;

/**
 * The partner that supplied an ad, as named in ad statistics.
 */
public enum AdProvider {
    TOUTIAO,
    BAIDU,
    BAIDU_CPU
}
