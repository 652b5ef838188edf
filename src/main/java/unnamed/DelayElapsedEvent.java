package unnamed;

/**
 * Posted on the EventBus when a splash's delay ends, whether it ran out or the splash was
 * dismissed early; the splash layout's owner then takes the splash down.
 */
public final class DelayElapsedEvent {
}
