package unnamed;

/**
 * Posted when the shadow under the start page pull tab must be redrawn.
 */
public class ShadowChangedEvent {
}
