package unnamed;

/**
 * How a tab load request runs: at once, or lazily when the content is shown.
 */
public enum LoadOption {
    None,
    Lazy
}
