package unnamed;

/**
 * Outcome of a feed's last load-more, as the footer shows it: more can be loaded, the end was
 * reached, or the load failed.
 */
public enum LoadState2 {
    NORMAL,
    NO_MORE,
    ERROR
}
