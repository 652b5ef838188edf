package unnamed;

/**
 * Where a new page goes in a channel's page cache: before the cached pages (a refresh) or after
 * them (a load-more).
 */
public enum InsertPosition {
    TOP,
    TAIL
}
