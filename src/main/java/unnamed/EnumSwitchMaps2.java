/*
 * Each table is sized to its enum's constant count and indexed by ordinal, and slots never
 * assigned stay 0. Each NoSuchFieldError catch covers a constant that is absent at run time: its
 * slot stays 0 and class initialization does not fail.
 */
package unnamed;

// Maps ChannelType and OperationType constants to switch case numbers
final class EnumSwitchMaps2 {
    static final int[] $SwitchMap$unnamed$ChannelType = new int[ChannelType.values().length];
    static final int[] $SwitchMap$unnamed$OperationType;

    static {
        try {
            $SwitchMap$unnamed$ChannelType[ChannelType.OUPENG_NEWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ChannelType[ChannelType.OUPENG_MEITU.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ChannelType[ChannelType.OUPENG_JOKE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ChannelType[ChannelType.OUPENG_NOVEL_17K.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$OperationType = new int[OperationType.values().length];
        try {
            $SwitchMap$unnamed$OperationType[OperationType.append.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$OperationType[OperationType.remove.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
