package unnamed;

/**
 * Wall-clock time corrected by the offset to the stats server's clock, learnt from the Date
 * header of its responses, so upload intervals hold when the device clock is wrong.
 */
public final class ServerClock {
    private static volatile long offset;

    private ServerClock() {
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + offset;
    }

    /** Records the server's time as of now; 0 (no Date header) is ignored. */
    public static void setServerTime(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }
}
