package unnamed;

/**
 * Posted when the content of the start page changed, so a cached capture of it is stale.
 */
public class StartPageContentChangedEvent {
}
