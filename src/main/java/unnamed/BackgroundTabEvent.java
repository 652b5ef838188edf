package unnamed;

/**
 * Posted when a link is opened in a new background tab from the context menu.
 */
public class BackgroundTabEvent {
}
