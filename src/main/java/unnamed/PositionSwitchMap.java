package unnamed;

// Maps InsertPosition constants to switch case numbers
public final class PositionSwitchMap {
    /**
     * Only TAIL gets a case number (1). Every other position stays 0 and matches no case.
     */
    public static final int[] $SwitchMap$unnamed$InsertPosition = new int[InsertPosition.values().length];

    static {
        try {
            $SwitchMap$unnamed$InsertPosition[InsertPosition.TAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
