package unnamed;

/**
 * Posted once the browser's tabs exist, after start or after they were restored.
 */
public final class TabsAvailableEvent {
}
