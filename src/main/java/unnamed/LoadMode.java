package unnamed;

/**
 * Whether a queued tab load always captures the tab (Force) or only when the tab has no
 * thumbnail yet (Missing).
 */
public enum LoadMode {
    Force,
    Missing
}
