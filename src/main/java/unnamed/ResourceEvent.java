package unnamed;

/**
 * Resource event types.
 */
public enum ResourceEvent {
    /**
     * Carried by ResourceEventHolder together with the tab concerned.
     */
    LoadingFinished,
    NewResourceArrived
}
