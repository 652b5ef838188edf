package unnamed;

/**
 * Load state of a GifView: the still thumbnail first, then the animated GIF.
 */
public enum GifLoadState {
    NO_RESOURCE,
    THUMBNAIL_LOADING,
    THUMBNAIL_LOADED,
    THUMBNAIL_LOAD_FAILED,
    GIF_LOADING,
    GIF_LOADED,
    GIF_LOAD_FAILED
}
