package unnamed;

/**
 * One entry of a tab's back and forward history: the URL shown, the URL first requested and the
 * page title.
 */
public final class HistoryRecord {
    public final String url;
    public final String originalUrl;
    public final String title;

    public HistoryRecord(String url, String originalUrl, String title) {
        this.url = url;
        this.originalUrl = originalUrl;
        this.title = title;
    }
}
