package unnamed;

/**
 * Posted once the start page has loaded; it activates the start page controller.
 */
public class StartPageLoadedEvent {
}
