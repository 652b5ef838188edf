package unnamed;

/**
 * Posted when a start page view is created and no placeholder page is left.
 */
public class PagesReadyEvent {
}
