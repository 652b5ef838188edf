package unnamed;

/**
 * Posted when a tab starts a history navigation (back, forward or a step through history).
 */
public class NavigationStartEvent {
}
