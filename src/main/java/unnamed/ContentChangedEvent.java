package unnamed;

/**
 * Posted when the start page content moved, so the action bar button set is refreshed.
 */
public class ContentChangedEvent {
    public int buttonSet;
}
