package unnamed;

/**
 * Asks to stop loading the active tab when it is a private tab.
 */
public class StopLoadingEvent {
}
