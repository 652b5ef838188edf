package unnamed;

/**
 * One ad image: its URL and its size in pixels (0 when unknown).
 */
public final class ImageInfo {
    public final String url;
    public final int width;
    public final int height;

    public ImageInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
