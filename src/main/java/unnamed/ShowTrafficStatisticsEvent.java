package unnamed;

/**
 * Asks the main activity to open the traffic statistics page.
 */
public class ShowTrafficStatisticsEvent {
}
