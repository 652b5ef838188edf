package unnamed;

/**
 * Posted when the add-favorite notify icon appeared or was cleared, so the add tile's badge is
 * redrawn.
 */
public final class NotifyIconChangedEvent {
}
