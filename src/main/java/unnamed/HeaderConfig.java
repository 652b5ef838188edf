package unnamed;

/**
 * The sizes a feed page's pull-to-refresh header is laid out with, in pixels: the header's own
 * height, the hint strip (height, top height, margin), the pull label's text size and the offsets
 * of the list around the header. Unset sizes are 0.
 */
public final class HeaderConfig {
    public float offsetLeft;
    public float offsetTop;
    public float offsetRight;
    public float offsetBottom;
    public float headerHeight;
    public float tipHeight;
    public float tipMargin;
    public float tipTopHeight;
    public float pullTextSize;
}
