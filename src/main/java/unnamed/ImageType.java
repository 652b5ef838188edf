package unnamed;

/**
 * How an ad row is laid out: like a news item with its images, one big image, or a small icon.
 */
public enum ImageType {
    AS_NEWS,
    BIGIMAGE,
    ICON
}
