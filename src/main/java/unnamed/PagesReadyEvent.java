package unnamed;

/**
 * Posted when a start page view is created and no placeholder page is left: the start page has
 * loaded.
 */
public class PagesReadyEvent extends StartPageLoadedEvent {
}
