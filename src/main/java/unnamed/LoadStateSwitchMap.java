/*
 * Holds a lookup table for switching on LoadState2 values by ordinal, filled once when the class
 * is loaded.
 */
package unnamed;

// Maps LoadState ordinals to switch case indices.
final class LoadStateSwitchMap {
    /**
     * Sized to cover every LoadState2 constant; entries not set below stay 0.
     */
    static final int[] $SwitchMap$unnamed$LoadState = new int[LoadState2.values().length];

    static {
        // Each assignment is guarded, so a constant missing at runtime leaves its entry 0 instead
        // of failing class loading.
        try {
            $SwitchMap$unnamed$LoadState[LoadState2.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LoadState[LoadState2.NO_MORE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
