/*
 * A simple history entry that holds a URL, an original URL and a title, reports itself as already
 * loaded and has no position index of its own.
 */
package unnamed;

public class BasicHistoryItem implements HistoryItem {
    private final String originalUrl;
    String title;
    String url;

    /**
     * With only one URL given, that URL also becomes the original URL, and the title starts empty.
     */
    public BasicHistoryItem(String url2) {
        this(url2, url2, "");
    }

    public BasicHistoryItem(String url2, String originalUrl2, String title2) {
        this.url = url2;
        this.originalUrl = originalUrl2;
        this.title = title2;
    }

    @Override
    public int getIndex() {
        // -1 means the entry has no index; TypedHistoryItem overrides this with its type number.
        return -1;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final String getOriginalUrl() {
        return this.originalUrl;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final boolean isLoaded() {
        return true;
    }
}
