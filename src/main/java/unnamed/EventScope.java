package unnamed;

/**
 * Kind of statistics event passed to {@link EventLogger}: a UI action, or a timed duration that
 * goes through {@link EventLogger#logDuration}.
 */
public enum EventScope {
    UI,
    DURATION
}
