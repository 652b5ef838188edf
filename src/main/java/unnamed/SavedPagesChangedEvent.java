package unnamed;

/**
 * Posted when the saved pages or their selection changed, so the list rebinds its items.
 */
public final class SavedPagesChangedEvent {
}
