package unnamed;

/**
 * Posted when the browser layout changed size, so the page's scroll range must be measured again.
 */
public final class LayoutChangedEvent {
}
