package unnamed;

/**
 * Posted on the EventBus after the online config was loaded or replaced.
 */
public final class ConfigUpdatedEvent {
}
