package unnamed;

/**
 * Told about the header controller's state changes. stateId is the state's type id (see
 * HeaderState); phase is PHASE_ENTERED when the state is entered, PHASE_ANIMATION_START or
 * PHASE_ANIMATION_END around an animated state's animation.
 */
public interface HeaderListener {
    int PHASE_ENTERED = 0;
    int PHASE_ANIMATION_START = 1;
    int PHASE_ANIMATION_END = 2;

    void onStateChanged(int stateId, int phase);

    /** The header's height, by which the list is moved down, is now height. */
    default void onHeaderMoved(int stateId, float height) {
    }
}
