package unnamed;

/**
 * Running totals of the bytes the compression proxy reports while it loads pages.
 */
public final class TrafficStats {
    private static final TrafficStats instance = new TrafficStats();
    private long downloadedBytes;
    private long uploadedBytes;

    public static TrafficStats getInstance() {
        return instance;
    }

    public final synchronized void addBytes(long downloaded, long uploaded) {
        this.downloadedBytes += downloaded;
        this.uploadedBytes += uploaded;
    }
}
