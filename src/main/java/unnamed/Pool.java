package unnamed;

/**
 * A named source of ready ads. AdPool is the plain queue; the weight, priority and conditional
 * pools combine other pools.
 */
public interface Pool {
    void start();

    void stop();

    /**
     * Takes the next ready ad, or null when there is none.
     */
    AdCardController poll();

    void trimExpired();

    int size();

    String getPoolName();

    /**
     * Daily impressions allowed for this pool; negative means no limit.
     */
    int getWeight();

    /**
     * True when every ready ad has its image or video file on disk.
     */
    boolean hasCachedFiles();
}
