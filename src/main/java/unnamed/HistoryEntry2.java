package unnamed;

/**
 * One URL of the global history as the address-bar suggesters see it: its latest title and visit
 * time, and how many history records carry that URL.
 */
public final class HistoryEntry2 {
    private final String url;
    private String title;
    private long timestamp;
    public int visitCount;

    HistoryEntry2(String url, String title, long timestamp) {
        this.url = url;
        this.title = title;
        this.timestamp = timestamp;
        this.visitCount = 1;
    }

    /**
     * Counts one more record of this URL; a newer one brings its title and time.
     */
    final void addVisit(String title, long timestamp) {
        visitCount++;
        if (timestamp >= this.timestamp) {
            this.title = title;
            this.timestamp = timestamp;
        }
    }

    public final String getUrl() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
