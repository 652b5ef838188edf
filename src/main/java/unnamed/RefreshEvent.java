package unnamed;

/**
 * Posted when a saved page was written again: its id and the title, address, file path and save
 * time it has now.
 */
public final class RefreshEvent {
    public final int pageId;
    public final String title;
    public final String url;
    public final String path;
    public final long time;

    public RefreshEvent(int pageId, String title, String url, String path, long time) {
        this.pageId = pageId;
        this.title = title;
        this.url = url;
        this.path = path;
        this.time = time;
    }
}
