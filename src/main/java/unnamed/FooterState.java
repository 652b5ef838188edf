package unnamed;

/**
 * What the feed's footer row shows: a "load more" prompt, loading, the end of the list, or a
 * load error.
 */
public enum FooterState {
    Normal,
    Loading,
    TheEnd,
    LoadError
}
