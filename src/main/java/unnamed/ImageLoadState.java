package unnamed;

/**
 * Load state of a FixedAspectImageView.
 */
public enum ImageLoadState {
    NO_RESOURCE,
    LOADED,
    LOAD_FAILED
}
