package unnamed;

/**
 * How a news item wants to be shown: the default row for its images, or one big image.
 */
public enum ItemStyle {
    DEFAULT,
    BIG_IMAGE
}
