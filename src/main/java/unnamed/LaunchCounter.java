package unnamed;

/**
 * Marks launches of the browser that the statistics count apart.
 */
public final class LaunchCounter {

    private LaunchCounter() {
    }

    /**
     * Records that the browser was started for the second time.
     */
    public static void onSecondLaunch() {
        EventLogger.logEventByName(EventScope.UI, "second_launch");
    }
}
