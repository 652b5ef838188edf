package unnamed;

/**
 * Where the ad code gets its impression clocks.
 */
public final class ClockRegistry {
    private ClockRegistry() {
    }

    public static UptimeClock getUptimeClock() {
        return UptimeClock.getInstance();
    }
}
